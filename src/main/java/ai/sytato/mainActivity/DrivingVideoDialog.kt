/*
 * Presents a dialog of five buttons for choosing where the driving video comes from, and forwards
 * the choice to the MainFragment that opened it. onViewCreated first looks up the buttons and only
 * then wires their listeners. Each listener passes one of the companion's source codes into
 * onSourceSelected. That method maps the code to the matching MainFragment call and then always
 * dismisses the dialog. onStart resizes the window relative to the screen each time the dialog
 * starts.
 */
package ai.sytato.mainActivity

import ai.sytato.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

class DrivingVideoDialog : DialogFragment() {
    // MainFragment shows this dialog as its child, so the system can re-create it.
    val callingFragment: MainFragment get() = requireParentFragment() as MainFragment

    /**
     * These stay null until onViewCreated assigns them. setupClickListeners dereferences them with
     * !!, so it must run only after the lookups.
     */
    private var selectFromCameraButton: ImageButton? = null
    private var selectFromGalleryButton: ImageButton? = null
    private var selectFromDemoButton: ImageButton? = null
    private var selectFromFunnyButton: ImageButton? = null
    private var selectFromMusicButton: ImageButton? = null

    companion object {
        const val TAG = "Driving Video Dialog"
        /**
         * CAMERA through MUSIC are the codes each button passes to onSourceSelected. They are
         * compared only inside this class.
         */
        const val CAMERA = 0
        const val GALLERY = 1
        const val DEMO = 2
        const val FUNNY = 3
        const val MUSIC = 4
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.driving_video_dialog, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectFromCameraButton = view.findViewById<ImageButton>(R.id.video_from_camera)
        selectFromGalleryButton = view.findViewById<ImageButton>(R.id.video_from_gallery)
        selectFromDemoButton = view.findViewById<ImageButton>(R.id.video_from_demo)
        selectFromFunnyButton = view.findViewById<ImageButton>(R.id.video_from_funny)
        selectFromMusicButton = view.findViewById<ImageButton>(R.id.video_from_music)

        setupClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // The window is 85% of screen width and 45% of height, so 1080 by 2340 pixels gives 918 by
        // 1053. ColorDrawable(Color.TRANSPARENT) replaces the default dialog background, so only
        // the layout's own drawing shows.
        val width = (displayMetrics.widthPixels * 0.85).toInt()
        val height = (displayMetrics.heightPixels * 0.45).toInt()
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun onSourceSelected(source: Int) {
        // A code that matches no branch makes no fragment call, but the dialog is still dismissed.
        when (source) {
            CAMERA -> {
                callingFragment.selectDrivingFromCamera()
            }

            GALLERY -> {
                callingFragment.selectFromGallery(MainFragment.OPERATION_SELECT_DRIVING)
            }

            DEMO -> {
                callingFragment.selectFromDemoVideo()
            }

            FUNNY -> {
                callingFragment.selectFromFunnyVideo()
            }

            MUSIC -> {
                callingFragment.selectFromMusicVideo()
            }
        }
        dismiss()
    }


    private fun setupClickListeners(view: View) {
        selectFromGalleryButton!!.setOnClickListener {
            onSourceSelected(GALLERY)
        }

        selectFromCameraButton!!.setOnClickListener {
            onSourceSelected(CAMERA)
        }

        selectFromDemoButton!!.setOnClickListener {
            onSourceSelected(DEMO)
        }

        selectFromFunnyButton!!.setOnClickListener {
            onSourceSelected(FUNNY)
        }

        selectFromMusicButton!!.setOnClickListener {
            onSourceSelected(MUSIC)
        }
    }
}
