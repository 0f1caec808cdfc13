/*
 * Shows demo videos of one content type in a grid and hands taps to the hosting DemoVideoActivity,
 * which the casts require as the fragment's activity. The constructor fixes the content type and
 * the column count. The content type is used both for the heading and to fetch the videos.
 * onViewCreated wires the adapter over the fragment's own list before loadVideos fills it.
 */
package ai.sytato.demoVideo

import ai.sytato.DemoVideoActivity
import ai.sytato.R
import ai.sytato.getDemoVideos
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DemoVideoMain() : Fragment() {

    /**
     * The values are kept in the arguments, so the fragment keeps them when the system re-creates
     * it.
     */
    constructor(contentType: String, span: Int) : this() {
        arguments = bundleOf("contentType" to contentType, "span" to span)
    }
    val contentType: String get() = requireArguments().getString("contentType")!!
    val span: Int get() = requireArguments().getInt("span")

    private val demoVideos = ArrayList<DemoVideo>()
    lateinit var demoVideoAdapter: DemoVideoAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.demo_video_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gallery = view.findViewById<RecyclerView>(R.id.demo_image_gallery)
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            (activity as DemoVideoActivity).finish()
        }
        demoVideoAdapter = DemoVideoAdapter(demoVideos)
        demoVideoAdapter.listener = activity as DemoVideoActivity
        // span sets the column count; a span of 2 lays videos out two per row.
        gallery.layoutManager = GridLayoutManager(requireContext(), span)
        gallery.adapter = demoVideoAdapter

        // Any content type other than the two listed falls back to the demo videos heading.
        val tagLine = when {
            contentType == "music_videos" -> "music videos"
            contentType == "funny_videos" -> "funny videos"
            else -> "demo videos"
        }
        view.findViewById<TextView>(R.id.txtLogoPlaceHolder).text = tagLine
        loadVideos()
    }

    private fun loadVideos() {
        getDemoVideos(contentType, requireContext()).sortedByDescending { it.filename }.forEach {
            demoVideos.add(it)
        }
    }
}
