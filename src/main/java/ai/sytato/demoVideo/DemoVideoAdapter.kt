/*
 * Feeds DemoVideo entries into a RecyclerView grid, reusing the grid_image cell layout and showing
 * each video's overlay Uri as the preview rather than the video itself. A tap goes through the
 * ViewHolder to the assigned DemoVideoListener with the row's video Uri, file name and overlay
 * Uri.
 */
package ai.sytato.demoVideo

import ai.sytato.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class DemoVideoAdapter(private val demoVideos: ArrayList<DemoVideo>)
    : RecyclerView.Adapter<DemoVideoAdapter.ViewHolder>() {

    private lateinit var context: Context
    /**
     * Must be set before any tap, since onClick dereferences it with !!.
     */
    var listener: DemoVideoListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(
                R.layout.grid_image, parent, false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.demoVideoView.setImageURI(demoVideos[position].videoOverlayUri)
    }

    override fun getItemCount(): Int = demoVideos.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val demoVideoView = itemView.findViewById<ImageView>(R.id.preview_image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // All three values are read from the row at the tapped position.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onClickListener(demoVideos[absoluteAdapterPosition].videoUri, demoVideos[absoluteAdapterPosition].filename, demoVideos[absoluteAdapterPosition].videoOverlayUri)
        }
    }

}
