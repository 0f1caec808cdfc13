/*
 * Holds one search result: the full image URL, the thumbnail URL and the title.
 */
package ai.sytato.webSearch

data class SearchImage(val imageUrl : String,
                       val imageThumbUrl : String,
                       val imageTitle : String)
