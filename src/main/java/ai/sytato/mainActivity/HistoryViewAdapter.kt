/*
 * Binds each ProcessHistory entry to a history_item row that shows three rounded images: the
 * source image, a frame of the driving video and a frame of the output video. onCreateViewHolder
 * inflates the row and gives every ViewHolder the same OnHistoryListener, which then gets taps and
 * long presses by adapter position. onBindViewHolder decodes all three bitmaps through the content
 * resolver on every bind. When the output frame cannot be produced, the adapter passes the row's
 * position to the listener's deleteItem and leaves the removal to the listener.
 */
package ai.sytato.mainActivity

import ai.sytato.R
import ai.sytato.data.ProcessHistory
import ai.sytato.getThumbVideo
import ai.sytato.roundCorners

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter only reads history and never changes it, so getItemCount always reflects the list's
 * current size.
 */
public class HistoryViewAdapter(private val contex: Context, private val history: List<ProcessHistory>, private val historyClickListener: OnHistoryListener) : RecyclerView.Adapter<HistoryViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view  = LayoutInflater.from(parent.context).inflate(R.layout.history_item,parent,false)
        return ViewHolder(view,historyClickListener)
    }

    override fun getItemCount(): Int = history.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The full bitmap is decoded from the stored URI string each time the row is bound,
        // because nothing is cached between binds.
        // A source image that was deleted or can no longer be read leaves the tile empty.
        try {
            var sourceBmp = MediaStore.Images.Media.getBitmap(this.contex.getContentResolver(),Uri.parse(history[position].source.sourceImageUri))
            holder.sourceImage.setImageDrawable(this.contex.roundCorners(sourceBmp))
        } catch (e: Exception) {
            holder.sourceImage.setImageDrawable(null)
        }

        // Use the stored thumbnail when there is one, otherwise extract a frame from the driving video
        if(history[position].driving.drivingVidThumbUri != null && history[position].driving.drivingVidThumbUri != "null"){
            // This branch runs only when the thumbnail URI is neither null nor the literal text
            // "null".
            var dvidThumb = MediaStore.Images.Media.getBitmap(this.contex.getContentResolver(),Uri.parse(history[position].driving.drivingVidThumbUri))
            holder.drivingImage.setImageDrawable(this.contex.roundCorners(dvidThumb))
        }
        else{
            // A driving video that is gone or unreadable gives no frame and leaves the tile empty.
            holder.drivingImage.setImageDrawable(this.contex.getThumbVideo(Uri.parse(history[position].driving.drivingVidUri))?.let { this.contex.roundCorners(it) })
        }

        // A bad path, a null frame on the !!, or a rounding failure all land in the catch.
        try {
             holder.outputImage.setImageDrawable(this.contex.roundCorners(this.contex.getThumbVideo(Uri.parse(history[position].history.outputVidPath))!!))
        } catch (e: Exception) {
            // The output video can no longer be read, so the entry is removed
            historyClickListener.deleteItem(position)
        }
    }

    inner class ViewHolder(itemView: View,val onHistoryListener: OnHistoryListener): RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        val sourceImage = itemView.findViewById<ImageView>(R.id.history_source_image)
        val drivingImage = itemView.findViewById<ImageView>(R.id.history_driving_video)
        val outputImage = itemView.findViewById<ImageView>(R.id.history_sytato)



        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View?) {
            // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the list refreshed; such a tap is dropped.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            onHistoryListener.onClickListener(absoluteAdapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return true
            onHistoryListener.onLongClickListener(absoluteAdapterPosition)
            // Returning true consumes the long press, so no click is delivered for the same
            // gesture.
            return true
        }

    }
}
