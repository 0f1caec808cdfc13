/*
 * Downloads the demo images for one version and records them in the local database.
 * ImageVersionCheck enqueues it through buildRequest, which stores the version number in the input
 * data. doWork reads the version back under the same key, fetches the image list with the stored
 * token, replaces the stored DemoImage rows, downloads each image and then saves the version. A
 * missing token, a non-success response or a failed download ends the run with a retry.
 */
package ai.sytato.WorkManagers

import ai.sytato.R
import ai.sytato.ServiceGenerator
import ai.sytato.Utils.DownloadAndSaveImageTask
import ai.sytato.data.ApplicationDatabase
import ai.sytato.data.DemoImage
import ai.sytato.networking.NetworkResponse
import android.content.Context
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class DemoImageWorker(
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A request built without buildRequest has no version entry, so the version falls back to
        // -1 and is sent to the API unchanged.
        val versionNumber = params.inputData.getInt(VERSION, -1)
        val database = ApplicationDatabase.getInstance(appContext)
        val appStateDao = database.appStateDao()
        val demoImageDao = database.demoImageDao()

        // Without a token the API call cannot be authorised, so the run retries and WorkManager
        // waits using the backoff set in buildRequest.
        val token = appStateDao.getToken() ?: return Result.retry()

        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        val api = ServiceGenerator(apiEndPoint).createService(token)

        val response = api.getDemoImages(versionNumber)
        val success = if(response is NetworkResponse.Success) {
            // Old rows are cleared only after a successful response, so a failed call keeps the
            // previous images.
            demoImageDao.clearDemoImages()
            var downloaded = true
            response.body.forEach {
                // The local file name is the last path segment of the URL. For example,
                // "demo/faces/a1.png" gives "a1.png", so two URLs that end in the same segment map
                // to the same name.
                val filename = it.url.split("/").last()
                val downloadTask = DownloadAndSaveImageTask(appContext, filename)
                // Blocks this worker until the file is written; a failed download leaves none.
                downloadTask.execute(it.url).get()
                downloaded = downloaded && downloadTask.fullPath.exists()
                demoImageDao.insertImage(
                    DemoImage(
                        it.imageId,
                        Uri.fromFile(downloadTask.fullPath).toString(),
                        it.url
                    )
                )
            }
            // The version is saved only once every image is on disk; until then the run retries
            // and ImageVersionCheck keeps enqueuing this worker.
            if (downloaded) appStateDao.updateDemoImageVersion(versionNumber)
            downloaded
        } else false

        return if(success) Result.success() else Result.retry()
    }

    companion object {

        fun buildRequest(version: Int): OneTimeWorkRequest {
            val data = Data.Builder()
                .putInt(VERSION, version)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // requires network
                .build()

            // The request runs only while a network connection is present, and failed runs are
            // retried with exponential backoff starting at 15 minutes.
            return OneTimeWorkRequest.Builder(DemoImageWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }

        private const val TAG = "DemoImageWorker"
        private const val VERSION = "version"
    }
}
