/*
 * Fragment that fetches the videos of one content type and shows their thumbnails in a grid with
 * span columns. onCreateView builds an API client from the view model's token and the endpoint
 * string resource, then launches a coroutine that loads the response into videos. onViewCreated
 * wraps that same list in a VideoAdapter whose taps go to the hosting VideoContentActivity. The
 * coroutine refreshes videoAdapter after the request returns, so it needs onViewCreated to have
 * assigned the adapter by then.
 */
package ai.sytato.videoContent

import ai.sytato.APIResponses.VideoContent
import ai.sytato.SytaToAPI
import ai.sytato.InternetReachablity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.ServiceGenerator
import ai.sytato.VideoContentActivity
import ai.sytato.networking.NetworkResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class VideoMain() : Fragment() {

    /**
     * The values are kept in the arguments, so the fragment keeps them when the system re-creates
     * it.
     */
    constructor(contentType: String, span: Int) : this() {
        arguments = bundleOf("contentType" to contentType, "span" to span)
    }
    val contentType: String get() = requireArguments().getString("contentType")!!
    val span: Int get() = requireArguments().getInt("span")
    private lateinit var loader: ProgressBar
    private lateinit var client: SytaToAPI
    private lateinit var mainViewModel: MainModel
    /**
     * Shared by reference with videoAdapter, so changes made here reach the grid once the adapter
     * is notified.
     */
    private val videos = ArrayList<VideoContent>()
    private var loading = true
    lateinit var videoAdapter: VideoAdapter

    private var connected = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.video_content_main, container, false)
        loader = view.findViewById(R.id.loading_videos)
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
        val token = mainViewModel.getToken()
        val endpoint = requireContext().resources.getString(R.string.apiEndPoint)
        client = ServiceGenerator(endpoint).createService(token)

        if (connected) {
            // Fetches only when the list is empty, so a view recreated for the same fragment
            // instance reuses the videos it already holds.
            if (videos.isEmpty()) {
                loader.visibility = View.VISIBLE

                lifecycleScope.launch {
                    val response = client.getVideoContent(contentType)
                    // Cleared first so that a repeated load replaces the list instead of appending
                    // to it.
                    videos.clear()
                    loading = true
                    // Only a Success response fills the list. Any other result leaves videos
                    // empty, hides the loader and says so.
                    when (response) {
                        is NetworkResponse.Success -> {
                            val videoContentList = response.body
                            for (video in videoContentList) {
                                videos.add(video)
                            }
                            loader.visibility = View.GONE
                            // Sorts by name from Z to A. For example, names Alpha, Charlie and
                            // Bravo end up in the order Charlie, Bravo, Alpha.
                            if (videos.size > 1) {
                                videos.sortByDescending { it.name }
                            }
                        }
                        else -> {
                            loader.visibility = View.GONE
                            Toast.makeText(requireContext(), R.string.video_not_available, Toast.LENGTH_LONG).show()
                        }
                    }
                    videoAdapter.notifyDataSetChanged()
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<RecyclerView>(R.id.video_gallery)
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            (activity as VideoContentActivity).finish()
        }
        videoAdapter = VideoAdapter(videos)
        // Tapped videos go to the host activity; the cast throws ClassCastException if the host is
        // not a VideoContentActivity.
        videoAdapter.listener = (activity as VideoContentActivity)
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(requireContext(), span)
        grid.layoutManager = layoutManager
        grid.adapter = videoAdapter
        // For example, contentType "funny" gives the title "funny videos".
        view.findViewById<TextView>(R.id.txtLogoPlaceHolder).text = "$contentType videos"
    }

    private fun checkConnectivity() {
        object : Thread() {
            override fun run() {
                if (!InternetReachablity.hasInternetConnected(requireContext())) {
                    connected = false
                }
            }
        }.start()
    }
}
