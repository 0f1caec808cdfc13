/*
 * Shows the history of processed videos as a vertical list fed by a LiveData from MainModel, and
 * turns taps, long presses and dialog choices into actions on the host MainActivity. Each change
 * to the history list replaces the RecyclerView adapter with a new HistoryViewAdapter, which calls
 * back into this fragment with a row position. Every action looks the record up in history.value
 * at that position. Tap and long press first check that the output video still exists on disk, and
 * if it is gone they offer to delete the record. Tap and edit copy the record's URIs into the
 * activity and switch the ViewPager2 to page 0, while share, play and delete hand the output URI
 * to other apps or to the view model.
 */
package ai.sytato.mainActivity

import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.getRealPathFromURI
import ai.sytato.data.ProcessHistory
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.net.URLConnection

//Fragment for previous processed history
//Long Click gives user options to edit, delete and share.
class HistoryFragment : Fragment(), OnHistoryListener {

    private val viewPager: ViewPager2 get() = requireActivity().findViewById(R.id.main_pager)

    private lateinit var historyList: RecyclerView
    private lateinit var mainViewModel: MainModel
    /**
     * Position lookups are only right while this value is the same list the current adapter was
     * built from. That holds because the adapter is rebuilt from each emission.
     */
    private lateinit var history: LiveData<List<ProcessHistory>>

    companion object {
        // TAG also serves as the screen name passed to the reporting calls.
        const val TAG = "HistoryFragment"
        const val ACTIVITY = "MainActivity"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes MainModel to this fragment rather than to the
        // activity.
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
        history = mainViewModel.processHistory()
        val view = inflater.inflate(R.layout.fragment_history, container, false)

        historyList = view.findViewById(R.id.history_list)
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        historyList.layoutManager = layoutManager
        // Observing with viewLifecycleOwner stops updates once the view is destroyed and
        // subscribes again when the view is recreated.
        history.observe(viewLifecycleOwner, object : Observer<List<ProcessHistory>> {
            override fun onChanged(list: List<ProcessHistory>?) {


                // The list is asserted non-null, and each change draws the whole list again
                // through a fresh adapter.
                historyList.adapter = HistoryViewAdapter(requireContext(), list!!, this@HistoryFragment)
            }
        })


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).highlightCurrent(1)
    }

    override fun onClickListener(position: Int) {
        // history.value is null before the first emission, and the !! on the next line would then
        // throw.
        val processHistory = history.value?.get(position)
        //Try to find sytato Video, if the video is gone delete it from database
        val fakerFile = File(getRealPathFromURI(requireContext(), Uri.parse(processHistory!!.history.outputVidPath)))
        if(fakerFile.exists()) {
            val thumbUri = processHistory.driving.drivingVidThumbUri
            // A missing value and the text "null" both clear the thumbnail instead of parsing a
            // URI.
            if (thumbUri == null || thumbUri == "null") {
                (activity as MainActivity).setDrivingVideoThumbUri(null)
            } else {
                (activity as MainActivity).setDrivingVideoThumbUri(Uri.parse(thumbUri))
            }
            (activity as MainActivity).setSourceImageUri(Uri.parse(processHistory.source.sourceImageUri))
            (activity as MainActivity).setDrivingVideoUri(Uri.parse(processHistory.driving.drivingVidUri))
            (activity as MainActivity).setSytatoUri(Uri.parse(processHistory.history.outputVidPath))
            (activity as MainActivity).setLoadedProcessId(processHistory.history.id)
            (activity as MainActivity).setProcessed(true)
            mainViewModel.uiReporting(ACTIVITY, TAG, "edit")
            // Page 0 receives the state loaded above.
            viewPager.currentItem = 0
        }
        else{
            // The dialog has only an OK button, so only OK deletes the stale record. Dismissing
            // the dialog any other way keeps it.
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.fakermissing))
                .setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                    mainViewModel.deleteHistoryItem(processHistory.history.id)
                })
            builder.create().show()
        }
    }

    override fun onLongClickListener(position: Int) {

        val processHistory = history.value?.get(position)
        //Try to find sytato Video, if the video is gone delete it from database
        val fakerFile = File(getRealPathFromURI(requireContext(), Uri.parse(processHistory!!.history.outputVidPath)))
        if(fakerFile.exists()) {
            // HistoryDialog receives the position and, as a child of this fragment, reaches it, so
            // later actions refer to the same row.
            val histDialog = HistoryDialog(position)
            histDialog.show(childFragmentManager, "HistoryDialog")
        }
        else{
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.fakermissing))
                .setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                    mainViewModel.deleteHistoryItem(processHistory.history.id)
                })
            builder.create().show()
        }
    }



    override fun deleteItem(position: Int) {

        // Unlike delete(), this removes the record at once, with no confirmation and no check
        // against the loaded process id.
        mainViewModel.deleteHistoryItem(history.value?.get(position)!!.history.id)

    }

    fun share(position: Int) {

        // The initializer still refers to the property, because the local variable that shadows it
        // is not in scope until after this line.
        var history = history.value?.get(position)

        val shareIntent = Intent(Intent.ACTION_SEND)
        // The MIME type is always video/mp4, and the stored output URI is passed through unchanged
        // as the stream.
        shareIntent.type = "video/mp4"
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(history!!.history.outputVidPath))
        startActivity(Intent.createChooser(shareIntent, "Share sytato video using"))
        mainViewModel.shareReporting(TAG)

    }

    fun delete(position: Int) {

        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.confirm_delete)
            .setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                var history = history.value?.get(position)
                val loadedProcessId = (activity as MainActivity).getLoadedProcessId()
                // The activity is reset only when the deleted record is the one currently loaded.
                // edit() stores -1 instead of the record id, so a record opened through edit()
                // matches here only if its id equals -1.
                if (loadedProcessId != null && loadedProcessId == history!!.history.id) {
                    (activity as MainActivity).setSytatoUri(null)
                    (activity as MainActivity).setSourceImageUri(null)
                    (activity as MainActivity).setDrivingVideoUri(null)
                    (activity as MainActivity).setProcessed(false)
                }
                // The record is deleted whether or not it was loaded.
                mainViewModel.deleteHistoryItem(history!!.history.id)
                mainViewModel.uiReporting(ACTIVITY, TAG, "delete")

            })

        builder.create().show()
    }

    fun edit(position: Int) {

        val history = history.value?.get(position)

        val thumbUri = history!!.driving.drivingVidThumbUri
        if (thumbUri == null || thumbUri == "null") {
            (activity as MainActivity).setDrivingVideoThumbUri(null)
        } else {
            (activity as MainActivity).setDrivingVideoThumbUri(Uri.parse(thumbUri))
        }
        (activity as MainActivity).setLoadedProcessId(-1)
        (activity as MainActivity).setSourceImageUri(Uri.parse(history.source.sourceImageUri))
        (activity as MainActivity).setDrivingVideoUri(Uri.parse(history.driving.drivingVidUri))
        (activity as MainActivity).setSytatoUri(Uri.parse(history.history.outputVidPath))
        (activity as MainActivity).setProcessed(true)
        viewPager.currentItem = 0
        mainViewModel.uiReporting(ACTIVITY, TAG, "editFromHistoryDialog")

    }

    fun play(position: Int) {

        val history = history.value?.get(position)
        val viewVideoIntent = Intent()
        viewVideoIntent.action = Intent.ACTION_VIEW
        // The same parsed URI is used for the existence check and as the data of the view intent.
        val sytaToCheck = Uri.parse(history!!.history.outputVidPath)
        val fakerFile = File(getRealPathFromURI(requireContext(), sytaToCheck))
        if (fakerFile.exists()) {
            viewVideoIntent.setDataAndType(
                sytaToCheck,
                URLConnection.guessContentTypeFromName(sytaToCheck.toString())
            )
            startActivity(viewVideoIntent)
            mainViewModel.uiReporting(ACTIVITY, TAG, "play")
        } else {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(getString(R.string.fakermissing))
                .setPositiveButton("OK", DialogInterface.OnClickListener { di, i ->
                    mainViewModel.deleteHistoryItem(history.history.id)
                })
            builder.create().show()
        }

    }

}
