/*
 * Defines a coroutine worker that reads the API endpoint from string resources, builds a service
 * client from it and reports retry. The companion builds a periodic request repeating every 24
 * hours, allowed to run only with a connected network, and retried with exponential backoff.
 */
package ai.sytato.WorkManagers

import ai.sytato.R
import ai.sytato.ServiceGenerator

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

class PushNotificationWorker(private val appContext: Context, private val params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork() : Result{
        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        ServiceGenerator(apiEndPoint)
            .createService(null)
        return Result.retry()
    }

    companion object {
        private const val TAG = "PushNotificationWorker"

        /**
         * Create a [PeriodicWorkRequest] that needs a connected network.
         *
         * @return [PeriodicWorkRequest] to execute [PushNotificationWorker] every 24 hours.
         */
        fun buildRequest(): PeriodicWorkRequest {
            // The job waits until the device has a connected network.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return PeriodicWorkRequest.Builder(
                PushNotificationWorker::class.java,
                24, TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }
    }
}
