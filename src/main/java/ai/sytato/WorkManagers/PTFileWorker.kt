/*
 * Defines a periodic worker that builds an API service without a token from the endpoint resource
 * and then returns retry, so a run never reports success. Its buildRequest creates a 24-hour
 * periodic request that needs a connected network and backs off exponentially from 15 minutes.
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
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class PTFileWorker(
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        ServiceGenerator(apiEndPoint).createService(null)


        // Returning retry makes WorkManager run the work again after the backoff delay, separately
        // from the 24-hour period.
        return  Result.retry()
    }

    companion object {

        fun buildRequest(): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // requires network
                .build()

            return PeriodicWorkRequestBuilder<PTFileWorker>(24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }

        private const val TAG = "PTFileWorker"
    }
}
