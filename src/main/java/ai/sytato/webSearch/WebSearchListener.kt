/*
 * Callbacks the search host implements: picking a result and cancelling a download.
 */
package ai.sytato.webSearch

interface WebSearchListener {
    fun onClickListener(url: String, title: String)
    fun cancelDownload()
}
