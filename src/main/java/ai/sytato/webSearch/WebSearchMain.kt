/*
 * Lets the user search for images and shows the results in a three-column grid. onCreate reads a
 * token from MainModel and builds the API client with it. A missing token, or a failed background
 * connectivity check, clears canSearch, which turns submissions into no-ops and shows a warning. A
 * submit logs an analytics event and shows the spinner. It then calls searchImages in
 * lifecycleScope, refills the searchImages list that the adapter shares, and refreshes the grid.
 * Taps on results go to the host activity, which must implement WebSearchListener.
 */
package ai.sytato.webSearch

import ai.sytato.SytaToAPI
import ai.sytato.InternetReachablity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.ServiceGenerator
import ai.sytato.WebSearchActivity
import ai.sytato.networking.NetworkResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flurry.android.FlurryAgent

import kotlinx.coroutines.launch

class WebSearchMain : Fragment() {

    lateinit var client: SytaToAPI
    lateinit var noResult: TextView
    lateinit var webSearchAdapter: WebSearchAdapter
    lateinit var warning: TextView
    lateinit var mainViewModel: MainModel
    lateinit var searchLoading: ProgressBar
    private var token: String? = null
    private lateinit var searchView: SearchView
    val searchImages = ArrayList<SearchImage>()
    /**
     * Starts true. It is set false when there is no token or no internet, and it is checked only
     * when a query is submitted.
     */
    var canSearch = true

    companion object {
        const val SPAN_COUNT = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
        token = mainViewModel.getToken()
        // The client is built even when token is null; searching is then disabled in onCreateView.
        client =
            ServiceGenerator(requireContext().resources.getString(R.string.apiEndPoint)).createService(token)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.web_search_main, container, false)

        if(token == null){
            canSearch = false
        }

        // The check runs on a separate thread, so canSearch may turn false after the view is
        // shown.
        checkConnectivity()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageGalleryView: RecyclerView = view.findViewById(R.id.web_image_gallery)
        val close: ImageView = view.findViewById(R.id.close)
        warning = view.findViewById(R.id.warning)
        searchLoading = view.findViewById(R.id.search_loading)
        noResult = view.findViewById(R.id.no_result)

        searchView = view.findViewById(R.id.search_query)

        // canSearch already reflects a missing token here. A connectivity failure is applied later
        // by checkConnectivity.
        if(!canSearch){
            warning.setText(R.string.search_not_available)
            searchView.clearFocus()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                // When searching is disabled, the query is dropped without a request or message.
                if(canSearch) {

                    val params =  HashMap<String, String>()
                    params["query"] = query
                    params["userId"] = mainViewModel.username()
                    // The analytics event records the query text and the username.
                    FlurryAgent.logEvent("searchEvent", params)

                    // Shows only the spinner while the request is in flight, hiding the grid and
                    // any earlier messages.
                    searchLoading.visibility = View.VISIBLE
                    noResult.visibility = View.GONE
                    imageGalleryView.visibility = View.GONE
                    warning.visibility = View.GONE

                    lifecycleScope.launch {
                        // Suspends inside lifecycleScope, so the rest of this block runs on the
                        // main thread and is cancelled if the fragment is destroyed.
                        val result = client.searchImages(query, "bing")

                        // The list is cleared whatever the outcome. A non-Success response
                        // therefore leaves an empty grid, with the not-available warning.
                        searchImages.clear()

                        warning.visibility = View.GONE

                        if (result is NetworkResponse.Success) {

                            // The no-result text appears only for a successful response with an
                            // empty body.
                            if(result.body.isEmpty()){
                                noResult.visibility = View.VISIBLE
                            }

                            for (image in result.body) {
                                searchImages.add(
                                    SearchImage(
                                        image.url,
                                        image.thumbnail_url,
                                        image.title
                                    )
                                )
                            }
                        } else {
                            warning.setText(R.string.search_not_available)
                            warning.visibility = View.VISIBLE
                        }

                        // Shown again whatever the response was
                        searchLoading.visibility = View.GONE
                        imageGalleryView.visibility = View.VISIBLE

                        // Needed because the adapter reads this same list object and is not told
                        // of the changes otherwise.
                        webSearchAdapter.notifyDataSetChanged()
                        // Returns to the top so the new results start at the first row.
                        imageGalleryView.scrollToPosition(0)
                    }
                }
                // Returning false lets SearchView run its default submit action as well.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        close.setOnClickListener {
            (activity as WebSearchActivity).finish()
        }

        // The adapter is assigned here, before any query can be submitted, so the submit callback
        // finds it initialised.
        webSearchAdapter = WebSearchAdapter(searchImages)
        // The cast throws if the host activity does not implement WebSearchListener.
        webSearchAdapter.listener = activity as WebSearchListener
        imageGalleryView.layoutManager = GridLayoutManager(requireContext(),
                                                           SPAN_COUNT)
        imageGalleryView.adapter = webSearchAdapter
    }

    private fun checkConnectivity() {

        Thread {
            // Runs the reachability test off the main thread; only the view updates are posted
            // back.
            if (!InternetReachablity.hasInternetConnected(requireContext())) {
                canSearch = false
                // Views may only be touched on the main thread
                activity?.runOnUiThread {
                    warning.setText(R.string.search_not_available)
                    searchView.clearFocus()
                }
            }
        }.start()
    }
}
