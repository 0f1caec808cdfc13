/*
 * Process-wide singleton holding mutable, nullable image metadata, each field unset until
 * assigned.
 */
package ai.sytato

object SourceImageMeta {
    var source: Int? = null
    var width: Int? = null
    var height: Int? = null
    var extension: String? = null
    var demoImage: Int? = null
    var webSearchTerm: String? = null
}
