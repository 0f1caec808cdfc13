/*
 * Shows a dialog of four image buttons for choosing where a source image comes from (camera, web,
 * gallery or demo) and sends the choice back to the MainFragment that shows it.
 * onViewCreated looks up the buttons and then wires them, so that each click hands one of the
 * companion codes to onSourceSelected. onSourceSelected calls the matching fragment method and
 * then closes the dialog. onStart sizes the window relative to the screen and clears the window's
 * default background.
 */
package ai.sytato.mainActivity

import ai.sytato.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import android.os.Bundle

import androidx.fragment.app.DialogFragment

class ImageSourceDialog : DialogFragment() {
    // MainFragment shows this dialog as its child, so the system can re-create it.
    val callingFragment: MainFragment get() = requireParentFragment() as MainFragment

    /**
     * The codes are compared only inside onSourceSelected, so they just need to stay distinct.
     */
    companion object{
        const val CAMERA = 0
        const val WEB = 1
        const val GALLERY = 2
        const val DEMO = 3
        const val TAG = "Source Image Dialog"
    }
    private var selectFromCameraButton: ImageButton? = null
    private var selectFromGalleryButton: ImageButton? = null
    private var selectFromWebButton: ImageButton? = null
    private var selectFromDemoButton: ImageButton? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.image_source_dialog, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectFromCameraButton = view.findViewById<ImageButton>(R.id.image_from_camera)
        selectFromWebButton = view.findViewById<ImageButton>(R.id.image_from_web)
        selectFromGalleryButton = view.findViewById<ImageButton>(R.id.image_from_gallery)
        selectFromDemoButton = view.findViewById<ImageButton>(R.id.image_from_demo)

        // This must come after the lookups above, because setupClickListeners dereferences each
        // button field with !!.
        setupClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        // On a 1080 x 2340 pixel display this gives 918 x 1053 (1080 × 0.85 and 2340 × 0.45,
        // truncated by toInt).
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.45).toInt()
        // If dialog or its window is null, the safe calls skip the resize and the background
        // change.
        dialog?.window?.setLayout(width, height)
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun onSourceSelected(source: Int) {
        when (source) {
            CAMERA -> {
                callingFragment.selectSourceFromCamera()
            }

            WEB -> {
                callingFragment.selectFromWeb()
            }

            GALLERY -> {
                callingFragment.selectFromGallery(MainFragment.OPERATION_SELECT_SOURCE)
            }

            DEMO -> {
               callingFragment.selectFromDemoImage()
            }
        }
        // dismiss runs after every selection, including a code that matches no branch, so one tap
        // always closes the dialog.
        dismiss()
    }

    private fun setupClickListeners(view: View) {

        this.selectFromGalleryButton!!.setOnClickListener{
            onSourceSelected(GALLERY)
        }

        this.selectFromWebButton!!.setOnClickListener{
            onSourceSelected(WEB)
        }

        this.selectFromCameraButton!!.setOnClickListener{
            onSourceSelected(CAMERA)
        }

        this.selectFromDemoButton!!.setOnClickListener{
            onSourceSelected(DEMO)
        }
    }
}
