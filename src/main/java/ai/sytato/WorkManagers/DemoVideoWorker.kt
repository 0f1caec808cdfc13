/*
 * Defines a worker whose doWork only builds an API service without a token and then returns retry,
 * so every run ends in a retry. Its buildRequest matches DemoImageWorker's: a one-time request
 * that carries a version number under the "version" key, requires a connected network and backs
 * off exponentially from 15 minutes.
 */
package ai.sytato.WorkManagers

import ai.sytato.R
import ai.sytato.ServiceGenerator
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class DemoVideoWorker(
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        ServiceGenerator(apiEndPoint).createService(null)


        return  Result.retry()
    }

    companion object {

        /**
         * The version is stored under the VERSION key, which has the same key name that
         * DemoImageWorker reads.
         */
        fun buildRequest(version: Int): OneTimeWorkRequest {
            val data = Data.Builder()
                .putInt(VERSION, version)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // requires network
                .build()

            return OneTimeWorkRequest.Builder(DemoVideoWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }

        private const val TAG = "DemoVideoWorker"
        private const val VERSION = "version"
    }
}
