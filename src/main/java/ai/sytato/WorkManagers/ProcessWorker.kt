/*
 * Runs one media-processing job as a foreground WorkManager task. The request built by the
 * companion carries a driving video URI, a source image URI and a record id. doWork reads these,
 * creates a pending MediaStore video entry for the output and hands everything to
 * SytaToProcessor. While it runs, a local broadcast receiver takes progress broadcasts and
 * refreshes the ongoing notification through setForeground. Afterwards the record is finished in
 * the repository, either at 100 or at the processor's last percentage, and the processing state
 * flag is cleared.
 */
package ai.sytato.WorkManagers

import ai.sytato.App
import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.R
import ai.sytato.service.SytaToProcessor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.contentValuesOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Per-run state here is shared by doWork, the receiver and getOutputUri, so outputValues and
 * processRecordId must be set before the processor starts.
 */
class ProcessWorker(private val appContext: Context, private val params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    val TAG = "sytato: ProcessingService"
    private lateinit var processor: SytaToProcessor
    private val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val updateReceiver = ProgressReceiver()
    private lateinit var repository: ApplicationRepository
    private var outputUri: Uri? = null
    /**
     * Filled by getOutputUri and passed to the processor, which needs it non-null.
     */
    private var outputValues: ContentValues? = null
    private var processRecordId: Long? = null
    /**
     * Last percentage shown in the notification; only the receiver updates it.
     */
    private var prevPerc = 0

    override suspend fun doWork(): Result {
        val message = appContext.getString(R.string.pushprocessrunning)
        // The job becomes a foreground task with a notification before any long work starts.
        setForeground(createForegroundInfo(message))

        val intentFilter = IntentFilter()
        intentFilter.addAction("update view")
        intentFilter.addAction("complete")
        // The receiver is registered before processing so it catches the update view and complete
        // broadcasts; each exit path below unregisters it.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(updateReceiver, intentFilter)
        repository = ApplicationRepository((applicationContext as App))
        processor = SytaToProcessor()
        // This must be read before getOutputUri, which stores the output path under this id; a
        // missing key yields 0.
        processRecordId = params.inputData.getLong(RECORD_ID, 0L)
        val input = params.inputData
        val drivingVideoUri = Uri.parse(input.getString(KEY_INPUT_VID_URI))
        val sourceImageUri = Uri.parse(input.getString(KEY_INPUT_IMAGE_URI))

        val id = processRecordId!!
        // Ids below 1 name no record, so the job fails without processing.
        if (id < 1L) {
            LocalBroadcastManager.getInstance(appContext)
                .unregisterReceiver(updateReceiver)
            return Result.failure()
        }
        val processState = repository.processById(id)
        // Stop if the record is already completed or canceled
        if (processState.completed == null
                    || processState.canceled == null
                    || !(processState.completed == false && processState.canceled == false)
        ) {
            LocalBroadcastManager.getInstance(appContext)
                .unregisterReceiver(updateReceiver)
            return Result.failure()
        }
        outputUri = getOutputUri()
        // The URIs are used as file paths; a URI with no path fails the non-null assertion.
        val drivingVideoFile = File(drivingVideoUri.path!!)
        val sourceImageFile = File(sourceImageUri.path!!)
        // Suspends until the processor finishes or is stopped, while progress arrives through the
        // receiver.
        try {
            processor.process(
                id,
                outputUri!!,
                drivingVideoFile,
                sourceImageFile,
                appContext,
                outputValues!!
            )
        } finally {
            // The receiver unregisters itself only once 97 or more arrives, so it is unregistered
            // here as well, however the run ends.
            LocalBroadcastManager.getInstance(appContext)
                .unregisterReceiver(updateReceiver)
        }

        // serviceStopped picks the outcome: a full run calls finishProcess with false and 100, and
        // a stopped run with true and the processor's progressPercentage.
        if (!processor.serviceStopped) {
            processRecordId?.let {
                repository.finishProcess(
                    false,
                    id,
                    100
                )
            }
            repository.updateState(ApplicationRepository.PROCESSING_STATE, false)
            delay(1000L)
        } else {
            processRecordId?.let {
                repository.finishProcess(
                    true,
                    id,
                    processor.progressPercentage
                )
            }
            repository.updateState(ApplicationRepository.PROCESSING_STATE, false)
            delay(200L)
        }
        // Both branches report success, so WorkManager does not rerun a stopped job.
        return Result.success()
    }

    /**
     * Replaces the foreground notification text with the running message plus the value, so 45
     * ends in 45%.
     */
    suspend fun updateProgress(perc: Int) {
        setForeground(
            createForegroundInfo(
                appContext.getString(R.string.pushprocessrunning) + " $perc%"
            )
        )
    }

    inner class ProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val newPerc = intent!!.getIntExtra("progressPercentage", 0)
            // Throttles updates: a value must exceed prevPerc by more than 2 and lie from 1 to 97,
            // so with prevPerc 10 a value of 12 is skipped and 13 is shown.
            if (newPerc > prevPerc + 2 && newPerc != 0 && newPerc < 98) {
                // setForeground suspends, so it runs in a new IO coroutine and prevPerc is set
                // without waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    updateProgress(newPerc)
                }
                prevPerc = newPerc
            }
            if (newPerc >= 97) {
                LocalBroadcastManager.getInstance(appContext)
                    .unregisterReceiver(updateReceiver)
            }
        }
    }

    /**
     * Inserts a pending video row, named from the current millisecond clock, under
     * Movies/sytato on external storage and links its URI to the current record.
     */
    private fun getOutputUri(): Uri {
        val uniqueName = "sytato_${System.currentTimeMillis()}.mp4"
        outputValues = contentValuesOf(
            MediaStore.Video.VideoColumns.DISPLAY_NAME to uniqueName,
            MediaStore.Video.VideoColumns.ARTIST to "sytato",
            MediaStore.Video.VideoColumns.DATE_ADDED to System.currentTimeMillis() / 1000,
            MediaStore.Video.VideoColumns.MIME_TYPE to "video/mp4",
            MediaStore.Video.VideoColumns.RELATIVE_PATH to "Movies/sytato",
            MediaStore.Video.VideoColumns.IS_PENDING to 1
        )
        val contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        // insert returns null on failure, which the assertion turns into an exception.
        val uri = applicationContext.contentResolver.insert(contentUri, outputValues)!!

        repository.updateOutputPath(uri, processRecordId!!)
        return uri
    }

    private fun createForegroundInfo(progress: String): ForegroundInfo {
        // Every call uses id 1001, so each update replaces one notification instead of adding
        // another.
        return ForegroundInfo(1001, createNotification(progress))
    }

    private fun createNotification(progress: String): Notification {
        val intent = Intent(appContext, MainActivity::class.java)
        intent.putExtra("Notification", "Loading")
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; tapping opens MainActivity.
        val pendingIntent =
            PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationChannelId = "sytato_processing_channel"
        val notificationBuilder = NotificationCompat.Builder(appContext, notificationChannelId)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentTitle(appContext.getString(R.string.pushtitle))
            .setContentText(progress)
            .setContentIntent(pendingIntent)
            .setOngoing(true)

        // Notification channels exist only from API 26, and creating an existing channel id again
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = createNotificationChannel(notificationChannelId, "SytaTo process")
            notificationBuilder.setChannelId(channel.id)
        }

        return notificationBuilder.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
    ): NotificationChannel {
        val chan =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(chan)
        return chan
    }

    companion object {
        private const val KEY_INPUT_VID_URI = "drivingVideo"
        private const val KEY_INPUT_IMAGE_URI = "sourceImage"
        private const val RECORD_ID = "recordId"
        private const val TAG = "ProcessWorker"

        fun buildRequest(
            sourceUri: Uri,
            drivingUri: Uri,
            recordId: Long
        ): OneTimeWorkRequest {
            // Packs both URIs as strings and the record id under the keys doWork reads; the
            // processWorker tag lets callers query or cancel these jobs as a group.
            val data: Data = Data.Builder()
                .putString(KEY_INPUT_VID_URI, drivingUri.toString())
                .putString(KEY_INPUT_IMAGE_URI, sourceUri.toString())
                .putLong(RECORD_ID, recordId)
                .build()

            return OneTimeWorkRequest.Builder(ProcessWorker::class.java)
                .addTag("processWorker")
                .setInputData(data)
                .build()
        }
    }
}
