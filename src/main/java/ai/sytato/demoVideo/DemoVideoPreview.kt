/*
 * Shows a looping preview of a chosen video inside DemoVideoActivity and lets the user confirm or
 * close it. The constructor values drive everything. videoUri is played, and it is later handed
 * back with demoVideoThumbUri through selectVideo. source and fileName pick an optional
 * attribution string and label the analytics events. Both close paths, the back button and the
 * close icon, call closePreview on the host activity.
 */
package ai.sytato.demoVideo

import ai.sytato.DemoVideoActivity
import ai.sytato.MainModel
import ai.sytato.R

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.flurry.android.FlurryAgent

class DemoVideoPreview() : Fragment() {

    /**
     * The values are kept in the arguments, so the fragment keeps them when the system re-creates
     * it.
     */
    constructor(videoUri: Uri, source: String, fileName: String, demoVideoThumbUri: Uri) : this() {
        arguments = bundleOf("videoUri" to videoUri, "source" to source, "fileName" to fileName,
                             "demoVideoThumbUri" to demoVideoThumbUri)
    }
    val videoUri: Uri get() = requireArguments().getParcelable("videoUri")!!
    val source: String get() = requireArguments().getString("source")!!
    val fileName: String get() = requireArguments().getString("fileName")!!
    val demoVideoThumbUri: Uri get() = requireArguments().getParcelable("demoVideoThumbUri")!!

    private lateinit var mainViewModel: MainModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with this fragment as lifecycle owner ties the callback to the fragment, so
        // back presses are intercepted only while it is started, and the callback is removed once
        // it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) { // Ensure callback is enabled
                override fun handleOnBackPressed() {
                    (activity as DemoVideoActivity).closePreview()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lateinit view model must be set here, before onViewCreated, because the use-video
        // handler and the preview event both read username from it.
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
        return inflater.inflate(R.layout.demo_video_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val previewView = view.findViewById<VideoView>(R.id.video_preview_frame)
        // Looping is set in the prepared callback because the underlying MediaPlayer becomes
        // available there, so every replay loops without further calls.
        previewView.setOnPreparedListener { it.isLooping = true }
        previewView.setVideoURI(videoUri)
        previewView.start()

        view.findViewById<ImageView>(R.id.close).setOnClickListener { (activity as DemoVideoActivity).closePreview() }
        view.findViewById<ImageView>(R.id.use_video).setOnClickListener {
            val params = mutableMapOf(
                "source" to fileName,
                "userID" to mainViewModel.username()
            )
            // The selection event is logged before control passes to the activity, so it is
            // recorded even if selectVideo replaces this fragment.
            FlurryAgent.logEvent("drivingSelected", params)
            (activity as DemoVideoActivity).selectVideo(videoUri, demoVideoThumbUri)
        }

        // Only non-demo sources show the fair-use line and link. The base name needs at least four
        // characters, and a string resource with the built name must exist. For example, source
        // funny and fileName clip_ab12.mp4 look up funny_link_ab12.
        if (source != "demo_videos") {
            val fairUseDeclaration = view.findViewById<TextView>(R.id.fairuse)
            val contentLink = view.findViewById<TextView>(R.id.contentlink)
            // Link resources are keyed by the last four characters of the file's base name
            val identifierStr =
                source + "_link_" + fileName.split(".").first()
                    .let { it.substring(it.length - 4) }
            val identifier = resources.getIdentifier(
                identifierStr, "string", requireContext().packageName
            )
            fairUseDeclaration.visibility = View.VISIBLE
            contentLink.visibility = View.VISIBLE
            contentLink.text = resources.getString(identifier)
        }

        FlurryAgent.logEvent(
            "drivingPreviewed", mutableMapOf(
                "source" to fileName,
                "userID" to mainViewModel.username()
            )
        )
    }
}
