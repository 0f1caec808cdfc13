/*
 * Registers an account with the API in the background, using a username and password passed in as
 * WorkManager input data. buildRequest packs the credentials under fixed keys and builds a
 * one-shot request that runs only while a network is connected. doWork reads the credentials back
 * under the same keys, calls register, and turns the NetworkResponse into success or retry. A
 * success, or a "User already exists" error, marks the app state as registered before it succeeds.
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
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope

class RegisterWorker(private val appContext: Context, private val params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    companion object {
        private const val USERNAME = "username"
        private const val PASSWORD = "password"
        private const val TAG = "RegisterWorker"

        /**
         * The caller must enqueue the returned request. With linear backoff each retry waits 15 s
         * longer than the one before: 15 s, then 30 s, then 45 s, and so on.
         */
        fun buildRequest(username : String, password : String) : OneTimeWorkRequest {
            val data = workDataOf(
                USERNAME to username,
                PASSWORD to password
            )

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequestBuilder<RegisterWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                .build()
        }
    }

    override suspend fun doWork(): Result = coroutineScope {
        // register the stored username and password with the API
        val user = params.inputData.getString(USERNAME)
        val password = params.inputData.getString(PASSWORD)

        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        val api: SytaToAPI = ServiceGenerator(apiEndPoint).createService(null)
        val db = ApplicationDatabase.getInstance(appContext)
        val appStateDao = db.appStateDao()

        val response = api.register(user!!,password!!)
        // Any other ApiError message is retried, and so is every other response type, such as a
        // network failure.
        return@coroutineScope when(response){
            is NetworkResponse.Success -> {
                appStateDao.register()
                Result.success()
            }
            is NetworkResponse.ApiError -> {
                // an existing account counts as a successful registration
                if(response.body.message == "User already exists") {
                    appStateDao.register()
                    Result.success()
                } else {
                    Result.retry()
                }
            }
            else ->Result.retry()
        }
    }
}
