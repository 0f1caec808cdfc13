/*
 * Offers four actions for one history entry and hands each back to the HistoryFragment that
 * shows it as a child, identified by the position given at construction. onViewCreated finds the
 * buttons and then wires them. Each listener calls the matching fragment method with that position
 * and then dismisses the dialog. onStart sizes the window whenever the dialog starts.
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

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class HistoryDialog() : DialogFragment() {

    /**
     * The position is kept in the arguments and the fragment is the dialog's parent, so both
     * survive the system re-creating the dialog.
     */
    constructor(position: Int) : this() {
        arguments = bundleOf(POSITION to position)
    }
    val callingFragment: HistoryFragment get() = requireParentFragment() as HistoryFragment
    val position: Int get() = requireArguments().getInt(POSITION)

    companion object {
        const val TAG = "History Dialog"
        private const val POSITION = "position"
    }

    /**
     * These are assigned in onViewCreated and dereferenced with !! in setupClickListeners, which
     * therefore must run after the lookups.
     */
    private var edit: ImageButton? = null
    private var play: ImageButton? = null
    private var delete: ImageButton? = null
    private var share: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.history_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edit = view.findViewById(R.id.use_again)
        play = view.findViewById(R.id.play_faker)
        delete = view.findViewById(R.id.delete)
        share = view.findViewById(R.id.share)

        setupClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // The window is 65% of width and 35% of height, so a 1080 by 2340 screen yields 702 by
        // 819. ColorDrawable(Color.TRANSPARENT) makes the window background transparent.
        val width = (displayMetrics.widthPixels * 0.65).toInt()
        val height = (displayMetrics.heightPixels * 0.35).toInt()
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setupClickListeners(view: View) {
        // Each action reports to the fragment before dismissing, so the fragment acts on the
        // position while this dialog is still showing.
        delete!!.setOnClickListener {
            callingFragment.delete(position)
            dismiss()
        }

        edit!!.setOnClickListener {
            callingFragment.edit(position)
            dismiss()
        }

        play!!.setOnClickListener {
            callingFragment.play(position)
            dismiss()
        }

        share!!.setOnClickListener {
            callingFragment.share(position)
            dismiss()
        }
    }
}
