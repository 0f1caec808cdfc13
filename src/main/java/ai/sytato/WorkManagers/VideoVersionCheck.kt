/*
 * Checks every two days, while connected, whether the server has a newer demo video, and if so
 * queues a DemoVideoWorker for that version. doWork asks the API for the version number and
 * compares it with the version read through the app-state DAO. It enqueues the download only when
 * the stored version is lower. A failed lookup returns retry, which waits according to the
 * exponential backoff set in buildRequest.
 */
package ai.sytato.WorkManagers

import ai.sytato.SytaToAPI
import ai.sytato.R
import ai.sytato.ServiceGenerator
import ai.sytato.data.ApplicationDatabase
import ai.sytato.networking.NetworkResponse
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class VideoVersionCheck(private val appContext: Context, private val params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    companion object {
        private const val TAG = "VideoVersionCheck"

        fun buildRequest() : PeriodicWorkRequest {

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The work repeats every two days. Retries within one period follow the backoff below,
            // starting at 15 minutes.
            return PeriodicWorkRequestBuilder<VideoVersionCheck>(2, TimeUnit.DAYS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        val db = ApplicationDatabase.getInstance(appContext )
        val dao = db.appStateDao()
        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        val api: SytaToAPI = ServiceGenerator(apiEndPoint).createService(null)
        val response = api.getDemoVideoVersion()
        return when(response){
            is NetworkResponse.Success -> {
                // For example, stored 3 and server 4 enqueues a download of version 4, while
                // stored 4 and server 4 enqueues nothing and still succeeds.
                val currentVersion = dao.getDemoVideoVersion()
                val newVersion = response.body.versionNumber
                // download the demo video again when the server has a newer version
                if(currentVersion < newVersion){
                    WorkManager.getInstance(appContext).enqueue(DemoVideoWorker.buildRequest(newVersion))
                }
                Result.success()
            }
            else -> Result.retry()
        }
    }
}
