/*
 * Shows the live progress and final result of a background job that takes a source image and a
 * driving video and produces an output video. onCreate reads the URIs and an optional process id
 * from the launching intent, then either shows the finished result or registers a local broadcast
 * receiver. Progress and completion broadcasts flow through updateProgress, and an observed
 * ViewModel state can also switch the screen to completion. Cancelling sets a flag and broadcasts
 * CANCEL_PROCESS, so the later completion broadcast deletes the output instead of showing it. The
 * caller gets a result whose "NEW" extra tells it whether to start over or edit.
 */
package ai.sytato

import ai.sytato.data.SytaToHistory
import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import java.io.File
import java.net.URLConnection

class ProcessActivity : AppCompatActivity() {
    private lateinit var mainViewModel : MainModel
    private lateinit var sourceImageUri: Uri
    private lateinit var drivingVideoUri: Uri
    private lateinit var outputView: ImageView
    private val broadcastReceiver = ServiceBroadcastReceiver()
    private lateinit var progressBar: ProgressBar
    private lateinit var txtProgress : TextView
    private lateinit var txtEta : TextView
    private lateinit var txtTip: TextView
    /**
     * History record for the job on screen; it is loaded in onCreate and reloaded by its id
     * whenever the completion screen is shown.
     */
    private var process : SytaToHistory? = null
    /**
     * Chooses what the back button does: while false it asks before cancelling, and once true it
     * returns RESULT_OK and closes.
     */
    private var processComplete  = false
    /**
     * Set before the cancel broadcast goes out, so that checkProcessState and the COMLETE handler
     * treat the end of the job as a cancellation, not a success.
     */
    private var canceled = false
    private val TAG = "ProcessActivity"
    /**
     * Intent extra keys and local broadcast action strings; the broadcast actions must match those
     * used by whatever sends progress and receives CANCEL_PROCESS.
     */
    companion object {
        const val KEY_INPUT_IMAGE_URI = "sourceImage"
        const val KEY_INPUT_VID_URI = "drivingVideo"
        const val PROGRESS_UPDATE_ACTION = "update view"
        const val CANCEL_PROCESS = "cancel_process"
        const val COMLETE = "complete"
        const val PROCESS_ID = "process_id"
        const val PROCESS_COMPLETE = 10002
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)

        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)

        mainViewModel.state.observe(this, Observer { state ->
            checkProcessState(state.processing)
        })

        // Both URIs are required extras; if either is missing, the !! throws and onCreate fails.
        sourceImageUri = intent.getParcelableExtra(KEY_INPUT_IMAGE_URI)!!
        drivingVideoUri = intent.getParcelableExtra(KEY_INPUT_VID_URI)!!
        // A missing id reads as 0, which is taken to mean a newly started job rather than an
        // existing history entry.
        val processId = intent.getLongExtra(PROCESS_ID, 0)
        val app = applicationContext as App
        uiSetup()
        if (processId != 0L)
        {
            process = mainViewModel.processById(processId)
            // A finished job goes straight to the result screen without registering for
            // broadcasts; an unfinished one listens for further progress.
            if (process!!.completed!!) {
                setCompletionScreen()
                processComplete = true
            }
            else {
                configureReceiver()//start receiving messages
            }
        }
        else { //new process
            //show ad
            if (app.interstitialAd.isLoaded) {
                app.interstitialAd.show()
                // The listener is attached after show(), and closing the ad reports success and
                // loads the next ad so one is ready for the next job.
                app.interstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mainViewModel.adReporting(true)
                        app.interstitialAd.loadAd(AdRequest.Builder().build()) //reload
                    }
                }
            } else
            { // use fallback if admob ads can't load
                // When no ad is loaded, a fallback activity opens on top, the failure is reported,
                // and a reload is requested.
                startActivity(Intent(this, AdReplacement::class.java))
                mainViewModel.adReporting(false)
                app.interstitialAd.loadAd(AdRequest.Builder().build()) //reload
            }
            // For a new job the most recent history entry is used as this job's record.
            process = mainViewModel.lastProcessed()
            configureReceiver()
        }

    }

    /**
     * Before completion, back only shows the cancel dialog, and the activity stays open until the
     * COMLETE broadcast arrives. After completion it returns RESULT_OK with no "NEW" extra.
     */
    override fun onBackPressed() {
        if (!processComplete)
        {
            val builder =  AlertDialog.Builder(this)
            builder.setMessage(R.string.cancel_process)
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener{ _, _ -> cancelProcessing() })

            builder.create().show()
        }
        else {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        setTip()

    }

    /**
     * Unregistering is done even if configureReceiver never ran, for example when the job was
     * already complete.
     */
    override fun onDestroy() {
        super.onDestroy()
        val broadcastManager =
            LocalBroadcastManager.getInstance(this)
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    private fun uiSetup()
    {
        val shareBtn = findViewById<ImageButton>(R.id.btnShare)
        val goAgainBtn = findViewById<ImageButton>(R.id.btnGoAgain)
        val cancelBtn = findViewById<ImageButton>(R.id.btnCancel)
        val editBtn = findViewById<ImageButton>(R.id.btnEdit)
        val tipViewBtn = findViewById<TextView>(R.id.txtTip)
        outputView = findViewById(R.id.outputView)

         progressBar = findViewById(R.id.progressBar)
         txtProgress = findViewById(R.id.txtProgress)
         txtEta = findViewById(R.id.txtETA)
        txtTip = findViewById(R.id.txtTip)

        // This listener opens the output video only once the record is marked complete;
        // setCompletionScreen may replace it with one bound to the latest output URI.
        outputView.setOnClickListener {
            if (process!!.completed!!) {
                val videoFile = getRealPathFromURI(this, Uri.parse(process!!.outputVidPath))
                val file = File(videoFile)
                //open video
                if (file.exists()) {
                    val url = Uri.parse(process!!.outputVidPath)

                    val viewIntent = Intent()
                    viewIntent.action = Intent.ACTION_VIEW

                    // The MIME type is guessed from the URI's file name, so ACTION_VIEW can pick a
                    // suitable player; it may be null if the extension is unknown.
                    var type = URLConnection.guessContentTypeFromName(url.toString())
                    viewIntent.setDataAndType(url, type)
                    startActivity(viewIntent)
                    }
                else Toast.makeText(this,"Video file does not exist", Toast.LENGTH_LONG).show()
            }
        }

        // "NEW" true tells the caller to start a fresh job, while the edit button below sends
        // false to reuse the current inputs.
        goAgainBtn.setOnClickListener {
            val intent = Intent()
            intent.putExtra("NEW",true )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        editBtn.setOnClickListener {
            val intent = Intent()
            intent.putExtra("NEW",false )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Sharing is possible only after completion and sends the stored output path as an mp4
        // stream through a chooser.
        shareBtn.setOnClickListener{
            if (process!!.completed!!) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/mp4"
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(process!!.outputVidPath))
                startActivity(Intent.createChooser(shareIntent, "Share sytato video using"))
                mainViewModel.shareReporting("ProcessActivityCompletion")
            }
        }

        cancelBtn.setOnClickListener(){cancelButtonClicked()}
        tipViewBtn.setOnClickListener() {setTip()}
        setTip()
    }

    /**
     * Inner so that onReceive can reach the activity's views and state through updateProgress.
     */
    inner class ServiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateProgress(intent)
        }
    }

    /**
     * Listens for both the progress action and the completion action; all local broadcasts are
     * routed through the same receiver instance that onDestroy unregisters.
     */
    private fun configureReceiver()
    {
        val intentFilter =  IntentFilter()
        intentFilter.addAction(PROGRESS_UPDATE_ACTION)
        intentFilter.addAction(COMLETE)
        LocalBroadcastManager.getInstance(this).registerReceiver( broadcastReceiver,intentFilter)
    }

    private fun cancelButtonClicked(){
        val builder =  AlertDialog.Builder(this)
        builder.setMessage(R.string.cancel_process)
                .setPositiveButton("OK",
                        DialogInterface.OnClickListener{ _, _ -> cancelProcessing() })

        builder.create().show()
        setTip()
    }

    /**
     * Only sets the flag and asks the worker to stop. The screen is closed later, when the COMLETE
     * broadcast is handled in the cancelled branch.
     */
    private fun cancelProcessing()
    {
        canceled = true
        val intent = Intent()
        intent.action = CANCEL_PROCESS
        val broadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        broadcastManager.sendBroadcast(intent)
    }

    /**
     * Can run more than once, both from the ViewModel observer and from the COMLETE broadcast;
     * each run hides the progress widgets and shows the share, again and edit buttons.
     */
    private fun setCompletionScreen()
    {
        txtProgress.visibility = View.GONE
        progressBar.visibility = View.GONE
        // The record is reloaded so that the output path is the one the finished run stored.
        process = mainViewModel.processById(process!!.id)
        findViewById<TextView>(R.id.processing_state_txt).text = "complete :)"
        findViewById<TextView>(R.id.txtETA).visibility = (View.GONE)
        findViewById<ImageButton>(R.id.btnCancel).visibility = View.GONE
        findViewById<TextView>(R.id.txtTag).visibility = (View.VISIBLE)
        findViewById<TextView>(R.id.txtWarning).visibility = (View.GONE)
        findViewById<ImageButton>(R.id.btnShare).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btnGoAgain).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btnEdit).visibility = View.VISIBLE

        val outputUri = Uri.parse(process!!.outputVidPath)
        setTip()
        // If no thumbnail can be made, the view keeps its earlier click listener and the
        // completion is not marked as viewed.
        val bmp = getThumbVideo(this,outputUri)
        if (bmp != null) {
            val draw = BitmapDrawable(resources, bmp)
            outputView.background = draw
            outputView.setImageResource(R.drawable.icon_video_play)
            outputView.scaleType = ImageView.ScaleType.CENTER_INSIDE

            //set viewed flag for this completion
            mainViewModel.completionViewed(process!!.id)


            outputView.setOnClickListener {
                val videoFile = getRealPathFromURI(this, outputUri)
                val file = File(videoFile)
                //open video
                if (file.exists()) {
                    val viewIntent = Intent()
                    viewIntent.action = Intent.ACTION_VIEW

                    val type = URLConnection.guessContentTypeFromName(outputUri.toString())
                    viewIntent.setDataAndType(outputUri, type)
                    startActivity(viewIntent)
                }
                else Toast.makeText(this,"Video file does not exist", Toast.LENGTH_LONG).show()



            }

        }

    }

    /**
     * Called on every ViewModel state change. When processing stops and the user did not cancel,
     * it shows the result, so completion is seen even if the broadcast is missed.
     */
    private fun checkProcessState(processing : Boolean)
    {
        if (!processing && !canceled)
        {
           setCompletionScreen()
            processComplete = true
        }
    }

  /**
   * Dispatches on the broadcast action; any other action is ignored.
   */
  private  fun updateProgress(intent : Intent )
    {
        when (intent.action)
        {

            PROGRESS_UPDATE_ACTION ->
            {
                // For example, a broadcast with progressPercentage 42 sets the bar to 42 and the
                // label to "42%". If the extra is missing, both fall back to 0.
                val currentProgress = intent.getIntExtra("progressPercentage",0)
                val eta = intent.getStringExtra("eta")

                val newFaceImage = intent.getStringExtra("interimOutput")

                // The interim image is optional; without it, only the numbers update.
                if (newFaceImage!= null)
                    outputView.setImageURI(Uri.parse(newFaceImage))

                    progressBar.progress = currentProgress
                    txtProgress.text = "$currentProgress%"
                    txtEta.text = eta

            }

            COMLETE->
            {
                if (!canceled) {
                    setCompletionScreen()
                    // A missing processId reads as -1, so nothing is recorded unless a positive id
                    // arrives; a successful run is recorded as 100 percent.
                    val processId = intent.getLongExtra("processId", -1)
                    if (processId > 0)
                        recordCompletion(false, processId,100)
                    processComplete = true
                    sendCompletionNotification()
                }
                else {//if canceled during progress delete vid
                    // Cancelled path: the partial output is deleted, the cancellation is recorded
                    // with the progress reached, and the activity closes as if "edit" had been
                    // pressed.
                    val processId = intent.getLongExtra("processId", -1)
                    val canceledProgress = intent.getIntExtra("progress",0)
                    try {
                        // The output path is reread from the stored record for this activity's
                        // process id, not from the broadcast.
                        val lastProcessed = mainViewModel.processById(process!!.id)
                        val videoFile = getRealPathFromURI(this,Uri.parse(lastProcessed!!.outputVidPath))
                        val file = File(videoFile)
                        //delete video
                        if (file.exists())
                            file.delete()
                    }catch (e : Exception) {Log.i(TAG,e.toString())} //ignored deletion errors
                        if (processId > 0)
                            recordCompletion(true, processId,canceledProgress)

                    val startMainActivity = Intent()
                    startMainActivity.putExtra("NEW",false )
                    setResult(Activity.RESULT_OK, startMainActivity)
                    finish()
                }
            }
        }
    }

    /**
     * Passes the outcome to the ViewModel; progress is 100 for success or the percentage reached
     * at cancellation.
     */
    private fun recordCompletion(canceled: Boolean, processId: Long, progress : Int)
    {
        mainViewModel.finishProcess(canceled,processId,progress)
    }

    private fun sendCompletionNotification()
    {

        val intent = Intent(this, MainActivity::class.java)
        //add extra to stipulate the User should be sent to the process results
        intent.putExtra("Notification","Complete")
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated completions reuse one
        // PendingIntent and refresh its "Notification" extra.
        val pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Posts to the "sytato_processing_channel" channel; this builder needs API 26 or later.
        val builder: Notification.Builder = Notification.Builder(this, "sytato_processing_channel")
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentTitle(getString(R.string.pushtitle))
            .setContentText(getString(R.string.pushprocesscomplete))
            .setContentIntent(pending)

        val notificationManager = NotificationManagerCompat.from(this)
        // Notification id 0 is cleared before the completion is posted under id 1, so the two ids
        // must stay distinct.
        val progressId = 0
        notificationManager.cancel(progressId)
        val completeId = 1
        notificationManager.notify(completeId, builder.build())

    }

    /**
     * Picks one of nine tip strings at random each call, so the same tip can appear twice in a
     * row. It is called on setup, on tip taps, on back and cancel, and on completion.
     */
    fun setTip()
    {
        val textArray = arrayOf(R.string.tip0,R.string.tip1,R.string.tip2, R.string.tip3,R.string.tip4,R.string.tip5,
                R.string.tip6, R.string.tip7,R.string.tip8)
        txtTip.text = getString(textArray.random())
    }
}
