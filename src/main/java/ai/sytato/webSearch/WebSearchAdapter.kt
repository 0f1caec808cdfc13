/*
 * Shows SearchImage items in a RecyclerView grid, loading each thumbnail with Glide. A tap is
 * reported to a WebSearchListener with the full image URL and title. The list is held by
 * reference, so its owner changes it in place and then calls notifyDataSetChanged. listener must
 * be set before any cell is tapped, because onClick dereferences it with !!.
 */
package ai.sytato.webSearch

import ai.sytato.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class WebSearchAdapter(
    private val searchImages: ArrayList<SearchImage>) :
    RecyclerView.Adapter<WebSearchAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind uses it.
     */
    private lateinit var context: Context
    var listener: WebSearchListener? = null

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val searchImage: ImageView = itemView.findViewById(R.id.preview_image)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Reads the item at the holder's current position when tapped, so a recycled holder
         * reports the item it now shows.
         */
        override fun onClick(view: View?) {
            // While the list refreshes the position is NO_POSITION and the tap is dropped.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onClickListener(
                searchImages[absoluteAdapterPosition].imageUrl,
                searchImages[absoluteAdapterPosition].imageTitle
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.grid_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Loads only the thumbnail URL; the full URL is passed on only when the cell is tapped.
        Glide.with(context)
            .load(searchImages[position].imageThumbUrl)
            .into(holder.searchImage)
    }

    override fun getItemCount(): Int {
        return searchImages.size
    }
}
