/*
 * A full-screen dialog that shows the loading_dialog layout with a close button. Tapping close
 * asks the owning WebSearchActivity to cancel its download and then dismisses the dialog. The
 * no-title floating style is set in onCreate, before the dialog is built. onStart then stretches
 * the window, which exists by that point.
 */
package ai.sytato.webSearch

import ai.sytato.R
import ai.sytato.WebSearchActivity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

class LoadingDialog : DialogFragment() {

    // The owning activity, looked up so that the system can re-create this dialog.
    private val listener: WebSearchActivity get() = requireActivity() as WebSearchActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyTheme_FloatingDialog)
    }

    override fun onStart() {
        super.onStart()

        // Uses the display size in pixels, so the window covers the whole screen.
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels

        dialog?.apply {
            window?.setLayout(width, height)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.loading_dialog, container, false)
        setStyle(STYLE_NO_TITLE, R.style.MyTheme_FloatingDialog)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            findViewById<ImageView>(R.id.close).setOnClickListener {
                cancel()
            }
        }

    }

    /**
     * Cancels the download before dismissing, so the activity is told even though the dialog is
     * going away.
     */
    private fun cancel() {
        listener.cancelDownload()
        dismiss()
    }

}
