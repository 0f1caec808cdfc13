/*
 * The outcome of one backend call, as the SytaToAPI methods return it: the parsed body of a
 * successful answer, the parsed error body and status code of any other HTTP answer, an I/O failure
 * (no connection, timeout), or anything else (an empty or unreadable body).
 */
package ai.sytato.networking

import java.io.IOException

sealed class NetworkResponse<out T : Any, out U : Any> {
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()

    data class ApiError<U : Any>(val body: U, val code: Int) : NetworkResponse<Nothing, U>()

    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
