/*
 * Runs each queued processing request as a foreground service that holds a partial wake lock for
 * its whole life. onCreate posts the ongoing notification, enters the foreground and acquires the
 * lock. onHandleIntent reads the record id, reserves a pending video entry in shared storage and
 * stores its URI against that record. onDestroy stops an unfinished processor, publishes the video
 * by clearing its pending flag, records the outcome in the repository, and on completion posts a
 * finished notice and a local broadcast. The output URI and ContentValues are kept in fields so
 * onDestroy can reuse them.
 */
package ai.sytato.service

import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.R
import android.app.IntentService
import android.app.Notification
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.MediaStore
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ProcessingIntentService : IntentService("processingIntentService") {

    val TAG = "sytato: ProcessingService"

    private lateinit var repository: ApplicationRepository
    lateinit var processor: SytaToProcessor

    /**
     * Set from the intent, where a missing extra gives 0; onDestroy skips the storage and
     * repository updates when this is null or 0.
     */
    var processRecordId: Long? = null

    private var wakelock: PowerManager.WakeLock? = null
    private var outputUri: Uri? = null
    /**
     * The same object is cleared and reused in onDestroy to send only the IS_PENDING change.
     */
    private var outputValues: ContentValues? = null


    companion object {
        const val KEY_INPUT_VID_URI = "drivingVideo"
        const val KEY_INPUT_IMAGE_URI = "sourceImage"
        const val RECORD_ID = "recordId"
    }

    override fun onCreate() {
        super.onCreate()
        this.repository = ApplicationRepository(getApplication())
        this.processor = SytaToProcessor()
        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            this.putExtra("Notification", "Loading")
        }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = Notification.Builder(this, "sytato_processing_channel")
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentTitle(getString(R.string.pushtitle))
            .setContentText(getString(R.string.pushprocessrunning))
            .setContentIntent(pendingIntent)
            .build()
        // Id 1 is used again in onDestroy, so the completion notice takes this notification's
        // place.
        startForeground(1, notification)
        val powerManager: PowerManager = application.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sytato:Wakelock" )
        // Acquired with no timeout; it is held until the end of onDestroy.
        wakelock?.acquire()
    }

    private fun getOutputUri(): Uri {
        // The millisecond timestamp gives each run its own file name.
        val output = "sytato" + "_" + System.currentTimeMillis() + ".mp4"
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, output)
        values.put(MediaStore.Video.Media.ARTIST, "sytato")
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // Places the file under Movies/sytato on the external volume.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/sytato")
        // The video stays pending until processing ends in onDestroy
        values.put(MediaStore.Video.Media.IS_PENDING, 1)
        this.outputValues = values
        val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val outputUri = applicationContext.contentResolver.insert(collection, outputValues)

        // Both values are asserted non-null, so a failed insert or a null record id throws here,
        // before the input URIs are read.
        repository.updateOutputPath(outputUri!!, this.processRecordId!!)
        return outputUri
    }

    override fun onHandleIntent(intent: Intent?) {
        this.processRecordId = intent?.getLongExtra(RECORD_ID, 0)
        this.outputUri = getOutputUri()
        val videoUriInput = intent?.getParcelableExtra<Uri>(KEY_INPUT_VID_URI)
        val imageUriInput = intent?.getParcelableExtra<Uri>(KEY_INPUT_IMAGE_URI)
    }

    /**
     * IntentService calls this once its queue of intents has been handled.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops an unfinished run before its completed and serviceStopped flags are read below.
        if(!processor.completed){
            processor.stop()
        }
        if(processRecordId != null && processRecordId != 0L){
            // Clearing first means the update sends only IS_PENDING=0, which makes the finished
            // video visible in shared storage.
            outputValues!!.clear()
            outputValues!!.put(MediaStore.Video.Media.IS_PENDING, 0)
            applicationContext.contentResolver.update(outputUri!!, outputValues, null, null)
            val serviceStopped = processor.serviceStopped
            repository.finishProcess(serviceStopped, processRecordId!!, 100)
            repository.updateState(ApplicationRepository.PROCESSING_STATE, false)
        }
        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            this.putExtra("Notification", "Complete")
        }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The foreground notification goes first, so that it takes no completion notice with it.
        this.stopForeground(true)
        // Only a completed run gets the completion notice and the broadcast.
        if(processor.completed){
            val notification = Notification.Builder(this, "sytato_processing_channel")
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle(getString(R.string.pushtitle))
                .setContentText(getString(R.string.pushprocesscomplete))
                .setContentIntent(pendingIntent)
            val intent = Intent().apply {
                // Receivers registered for the "update view" action get completed=true.
                this.action = "update view"
                this.putExtra("completed", true)
            }
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
            with(NotificationManagerCompat.from(this)) {
                // Cancels id 0, then posts under id 1, the id the foreground notification uses.
                cancel(0)
                notify(1, notification.build())
            }
        }
        // Asserted non-null because onCreate always assigns it.
        wakelock!!.release()
        this.stopSelf()
    }

}
