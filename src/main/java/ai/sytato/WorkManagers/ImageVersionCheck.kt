/*
 * Periodically compares the demo image version stored in the app state with the latest version
 * reported by the API. When the stored version is behind, it enqueues DemoImageWorker for the
 * newer version. It reads the token from the same database as DemoImageWorker and uses the same
 * endpoint resource. DemoImageWorker later writes the new version back, which stops further
 * enqueues.
 */
package ai.sytato.WorkManagers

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

class ImageVersionCheck(
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val database = ApplicationDatabase.getInstance(appContext)
        val appStateDao = database.appStateDao()

        val token = appStateDao.getToken() ?: return Result.retry()

        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        val api = ServiceGenerator(apiEndPoint).createService(token)

        val response = api.getDemoImageVersion()
        val success = if(response is NetworkResponse.Success) {
            val currentVersion = appStateDao.getDemoImageVersion()
            val latestVersion = response.body.versionNumber
            // Only a strictly newer server version starts a download: stored 3 and latest 5
            // enqueues a request for 5, while stored 5 and latest 5 does nothing.
            if(currentVersion < latestVersion) {
                WorkManager.getInstance(appContext).enqueue(DemoImageWorker.buildRequest(latestVersion))
            }
            true
        } else false

        return if(success) Result.success() else Result.retry()
    }

    companion object {
        fun buildRequest(): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // requires network
                .build()

            // The check runs about every two days while online, and a failed check retries with
            // exponential backoff starting at 15 minutes.
            return PeriodicWorkRequestBuilder<ImageVersionCheck>(2, TimeUnit.DAYS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }

        private const val TAG = "ImageVersionCheck"
    }
}
