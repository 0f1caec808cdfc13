/*
 * Shows each VideoContent thumbnail as a grid cell and reports taps to listener.
 * onCreateViewHolder stores the parent's context, and onBindViewHolder uses it to have Glide load
 * the item's thumbnailUrl into the cell. Each ViewHolder forwards clicks on its row. The list is
 * held by reference, so its owner fills it and then calls notifyDataSetChanged.
 */
package ai.sytato.videoContent

import ai.sytato.APIResponses.VideoContent
import ai.sytato.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class VideoAdapter(private val videos: ArrayList<VideoContent>) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {
    private var context: Context? = null
    var listener: VideoListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Kept so onBindViewHolder has a context, since RecyclerView always creates a holder
        // before binding it.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context!!).load(videos[position].thumbnailUrl).into(holder.videoView)
    }

    override fun getItemCount(): Int = videos.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val videoView: ImageView = itemView.findViewById(R.id.preview_image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // absoluteAdapterPosition picks the row's item at the moment of the tap, not the
            // position it was bound at; while the list refreshes it is NO_POSITION and the tap is
            // dropped.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onClickListener(videos[absoluteAdapterPosition])
        }
    }
}
