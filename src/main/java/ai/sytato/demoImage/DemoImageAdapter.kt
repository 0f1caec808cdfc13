/*
 * Feeds DemoImage entries into a RecyclerView grid, inflating grid_image cells whose preview shows
 * each image's Uri. A tap on a cell goes through the ViewHolder to the assigned DemoImageListener
 * with that row's Uri.
 */
package ai.sytato.demoImage

import ai.sytato.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class DemoImageAdapter(private val demoImages: ArrayList<DemoImage>)
    : RecyclerView.Adapter<DemoImageAdapter.ViewHolder>() {

    private lateinit var context: Context
    /**
     * Must be assigned before any cell is tapped, since onClick dereferences it with !!.
     */
    var listener: DemoImageListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(
                R.layout.grid_image, parent, false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.demoImageView.setImageURI(demoImages[position].imageUri)
    }

    override fun getItemCount(): Int = demoImages.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val demoImageView = itemView.findViewById<ImageView>(R.id.preview_image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Looks up the tapped row by its current adapter position, so the Uri matches the item
            // bound there now.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onClickListener(demoImages[absoluteAdapterPosition].imageUri)
        }

    }
}
