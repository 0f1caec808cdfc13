/*
 * Shows the demo images in a three-column grid and passes taps to the hosting DemoImageActivity,
 * which must be the fragment's activity for the casts to succeed. onViewCreated builds the adapter
 * over the fragment's own list, wires it to the gallery, then fills that list through loadImages.
 */
package ai.sytato.demoImage

import ai.sytato.DemoImageActivity
import ai.sytato.R
import ai.sytato.getDemoImages
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DemoImageMain : Fragment() {

    private val demoImages = ArrayList<DemoImage>()
    lateinit var demoImageAdapter: DemoImageAdapter

    companion object {
        /**
         * Number of grid columns given to GridLayoutManager.
         */
        const val SPAN_COUNT = 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.demo_image_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gallery = view.findViewById<RecyclerView>(R.id.demo_image_gallery)
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            (activity as DemoImageActivity).finish()
        }
        demoImageAdapter = DemoImageAdapter(demoImages)
        demoImageAdapter.listener = activity as DemoImageActivity
        gallery.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        gallery.adapter = demoImageAdapter
        loadImages()
    }

    private fun loadImages() {
        // Sorts by file name descending before appending, so for example b.jpg is placed ahead of
        // a.jpg.
        requireContext().getDemoImages().sortedByDescending { it.fileName }.forEach {
            demoImages.add(it)
        }
    }
}
