/*
 * Fetches an access token in the background for credentials passed in as WorkManager input data,
 * and stores the token in the app state. buildRequest packs the username and password under fixed
 * keys and requires a connected network. doWork reads them back, calls getToken, and on success
 * writes the body's accessToken through the DAO. Every response that is not a Success, of whatever
 * kind, leads to a retry.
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

class TokenRequestWorker(private val appContext: Context, private val params: WorkerParameters)
    : CoroutineWorker(appContext, params) {
    companion object {
        private const val USERNAME = "username"
        private const val PASSWORD = "password"
        private const val TAG = "TokenRequestWorker"

        fun buildRequest(username : String, password : String) : OneTimeWorkRequest {
            val data = workDataOf(
                USERNAME to username,
                PASSWORD to password
            )

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequestBuilder<TokenRequestWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        // try to get a token from the registered username and password
        val user = params.inputData.getString(USERNAME)
        val password = params.inputData.getString(PASSWORD)
        val apiEndPoint = appContext.resources.getString(R.string.apiEndPoint)
        val api: SytaToAPI = ServiceGenerator(apiEndPoint).createService(null)

        // Both keys come from buildRequest. If either is missing, the !! throws and the work fails
        // instead of retrying. The database is opened only after the network call returns.
        val tokenResponse = api.getToken("password", "client", user!!, password!!)
        val db = ApplicationDatabase.getInstance(appContext)
        val appStateDao = db.appStateDao()
        return when(tokenResponse){
            is NetworkResponse.Success -> {appStateDao.setToken(tokenResponse.body.accessToken); Result.success()}
            else ->Result.retry()
        }
    }
}
