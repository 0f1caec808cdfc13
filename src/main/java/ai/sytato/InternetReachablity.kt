/*
 * Checks connectivity in two steps. It first asks ConnectivityManager whether an active network is
 * connected, and only then makes a blocking HTTP request to the SERVER page of the backend (the
 * apiEndPoint setting), returning true only for a 200 response. Both public checks run the same
 * probe, and because they do network I/O, they must not be called on the main thread.
 */
package ai.sytato

import android.content.Context
import android.net.ConnectivityManager

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object InternetReachablity {
    const val SERVER = "docs"

    @Suppress("DEPRECATION")
    private fun hasNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val network = manager?.activeNetworkInfo
        // A missing manager or no active network gives false.
        return network?.isConnected ?: false
    }

    fun hasInternetConnected(context: Context): Boolean {
        if (hasNetworkAvailable(context)) {
            try {
                val connection = URL(context.getString(R.string.apiEndPoint) + SERVER).openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                // Only the connect phase is limited to 1.5 seconds; any IOException, including a
                // timeout, makes the method return false.
                connection.connectTimeout = 1500
                connection.connect()
                return (connection.responseCode == HttpURLConnection.HTTP_OK).also { connection.disconnect() }
            } catch (e: IOException) {
            }
        }
        return false
    }

    fun hasServerConnected(context: Context): Boolean {
        if (hasNetworkAvailable(context)) {
            try {
                val connection = URL(context.getString(R.string.apiEndPoint) + SERVER).openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                connection.connectTimeout = 1500
                connection.connect()
                return (connection.responseCode == HttpURLConnection.HTTP_OK).also { connection.disconnect() }
            } catch (e: IOException) {
            }
        }
        return false
    }
}
