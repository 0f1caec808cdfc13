/*
 * Hosts the app's main screen: a three-page pager switched by three image buttons, with launch
 * logic that decides what the user sees first. On creation it sets up the view model, analytics
 * and ads, prepares the stored application state, then either opens TutorialActivity for agreement
 * or reopens ProcessActivity for a process that is still running or has finished unviewed. Results
 * from the tutorial come back through onActivityResult, which records the agreement or closes the
 * app. Pages expose shared picking state through public fields.
 */
package ai.sytato

import ai.sytato.mainActivity.MainPagerAdapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {

    /**
     * Passed as the screen name in uiReporting calls.
     */
    private val TAG = "sytato: MainActivity"
    lateinit var interstitialAd: InterstitialAd
    /**
     * With drivingVideoUri, both must be set before readyToProcess resets the previous output.
     */
    var sourceImageUri: Uri? = null
    var drivingVideoUri: Uri? = null
    var drivingVideoThumbUri: Uri? = null
    var sytatoUri: Uri? = null
    /**
     * Id of a process record, kept here for the pages to read.
     */
    var loadedProcessId: Long? = null
    var processed = false
    private lateinit var viewPager: ViewPager2
    private lateinit var mainViewModel: MainModel

    /**
     * Request codes tell onActivityResult which launched activity is returning; ACTIVITY is the
     * analytics activity name for launch reporting.
     */
    companion object{
        val AGGREE_REQUEST_CODE = 999
        val COMPLETE_PROCESS = 1

        //Flurry Callbacks
        const val ACTIVITY = "OpenedApp"

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained first because every later launch step goes through this view model.
        mainViewModel = ViewModelProvider(this).get(MainModel::class.java)
        // An empty builder enables no VM-wide detections, so no VM-level StrictMode check fires
        // for this process.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY")
        mainViewModel.uiReporting(ACTIVITY, TAG, "launch")
        MobileAds.initialize(this) {}
        setContentView(R.layout.activity_main)
        viewPager = findViewById(R.id.main_pager)
        val adapter = MainPagerAdapter(this)
        viewPager.adapter = adapter
        // Page indices 0, 1 and 2 follow the adapter's page order and match the cases in
        // highlightCurrent.
        findViewById<ImageView>(R.id.btnCreate).setOnClickListener { viewPager.currentItem = 0 }
        findViewById<ImageView>(R.id.btnHistory).setOnClickListener { viewPager.currentItem = 1 }
        findViewById<ImageView>(R.id.btnSettings).setOnClickListener { viewPager.currentItem = 2 }

        // When opened from a notification, the notification matching the given state is cancelled
        // so it does not linger.
        if(intent.hasExtra("Notification")) {
            val notificationState = intent.getStringExtra("Notification")
            if (notificationState == "Loading") {
                NotificationManagerCompat.from(this).cancel(0)
            } else if (notificationState == "Complete") {
                NotificationManagerCompat.from(this).cancel(1)
            }
            val lastProccess = mainViewModel.lastProcessed()!!
            val finished = Bundle()
            finished.putLong("recordId", lastProccess.id)
        }
        // Read before the state is initialised or cleaned up and used below for the
        // unviewed-result check.
        val lastProccess = mainViewModel.lastProcessed()
        var appState = mainViewModel.initialState()
        // A first launch has no state row, so one is created before anything reads its flags.
        if( appState == null ) {
            mainViewModel.initState()
        }
        // Validate stored data and clean up leftovers
        mainViewModel.DBValidationAndCleanUp()
        // Re-read after creation and cleanup so the flags below reflect the stored state.
        appState = mainViewModel.initialState()
        // Agreement comes before anything else; the result decides in onActivityResult whether the
        // app continues.
        if(!appState.tutorialRead){
            val walkThrough = Intent(this, TutorialActivity::class.java)
            walkThrough.putExtra("aggreed", false)
            startActivityForResult(walkThrough, AGGREE_REQUEST_CODE)
        }else{
            // Both the stored processing flag and a live service are needed to resume; if the flag
            // is set but the service is gone, the unviewed check below runs instead.
            if(appState.processing){
                if(mainViewModel.isSytaToServiceRunning()) {
                    val lastProcess = mainViewModel.lastProcessed()!!
                    val sourceImage: Uri = Uri.parse(mainViewModel.getSourceImageUri(lastProcess.sourceImageId))
                    val drivingVideo: Uri = Uri.parse(mainViewModel.getDrivingVidUri(lastProcess.drivingVidId))
                    val processSytaToActivity =
                        Intent(this, ProcessActivity::class.java)
                    processSytaToActivity.putExtra("sourceImage", sourceImage)
                    processSytaToActivity.putExtra("drivingVideo", drivingVideo)
                    processSytaToActivity.putExtra("process_id", lastProcess.id)
                    startActivityForResult(processSytaToActivity, COMPLETE_PROCESS)
                    // Returning skips the unviewed-result check, so only one ProcessActivity is
                    // launched.
                    return
                }
            }
            if(lastProccess != null ) {
                // An id of 0 means no real record; only a finished run that was neither viewed nor
                // cancelled reopens its results.
                if( lastProccess.id != 0L && lastProccess.viewed == false && lastProccess.canceled == false){
                    val lastProcess = mainViewModel.lastProcessed()!!
                    // Both stored URIs must exist before Uri.parse is called on them.
                    if(mainViewModel.getSourceImageUri(lastProcess.sourceImageId) != null &&
                        mainViewModel.getDrivingVidUri(lastProcess.drivingVidId)  != null){
                        val sourceImage: Uri = Uri.parse(mainViewModel.getSourceImageUri(lastProcess.sourceImageId))
                        val drivingVideo: Uri = Uri.parse(mainViewModel.getDrivingVidUri(lastProcess.drivingVidId))
                        val processSytaToActivity =
                            Intent(this, ProcessActivity::class.java)
                        processSytaToActivity.putExtra("sourceImage", sourceImage)
                        processSytaToActivity.putExtra("drivingVideo", drivingVideo)
                        processSytaToActivity.putExtra("process_id", lastProcess.id)
                        startActivityForResult(processSytaToActivity, COMPLETE_PROCESS)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back from the history or settings page returns to the create page instead of leaving;
        // only on page 0 does the default handling run.
        return if(keyCode == KeyEvent.KEYCODE_BACK){
            if(viewPager.currentItem != 0){
                viewPager.setCurrentItem(0, true)
                return true
            }
            super.onKeyDown(keyCode, event)
        }else{
            super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Only the tutorial request is handled: accepting records the agreement, any other result
     * closes the activity. COMPLETE_PROCESS results fall through without action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if( resultCode == RESULT_OK){
            when(requestCode){
                AGGREE_REQUEST_CODE -> {
                    mainViewModel.agreementSigned()
                }
            }
        }else{
            when(requestCode){
                AGGREE_REQUEST_CODE -> {
                    finish()
                }
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Once both inputs are chosen, any earlier output is discarded so a new run is required.
     */
    fun readyToProcess(){
        if(sourceImageUri != null && drivingVideoUri != null){
            sytatoUri = null
            processed = false
        }
    }

    /**
     * Any page other than 0 or 1 highlights the settings button, so page 2 and anything beyond
     * share one case.
     */
    fun highlightCurrent(page: Int){

        when(page){
            0 -> {
                findViewById<ImageView>(R.id.btnCreate).setImageResource(R.drawable.ic_nav_create_active)
                findViewById<ImageView>(R.id.btnHistory).setImageResource(R.drawable.ic_nav_history_inactive)
                findViewById<ImageView>(R.id.btnSettings).setImageResource(R.drawable.ic_nav_info_inactive)
            }

            1 -> {
                findViewById<ImageView>(R.id.btnCreate).setImageResource(R.drawable.ic_nav_create_inactive)
                findViewById<ImageView>(R.id.btnHistory).setImageResource(R.drawable.ic_nav_history_active)
                findViewById<ImageView>(R.id.btnSettings).setImageResource(R.drawable.ic_nav_info_inactive)
            }

            else -> {
                findViewById<ImageView>(R.id.btnCreate).setImageResource(R.drawable.ic_nav_create_inactive)
                findViewById<ImageView>(R.id.btnHistory).setImageResource(R.drawable.ic_nav_history_inactive)
                findViewById<ImageView>(R.id.btnSettings).setImageResource(R.drawable.ic_nav_info_active)
            }
        }
    }


}
