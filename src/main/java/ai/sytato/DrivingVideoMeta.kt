/*
 * Holds driving video settings for the whole process; every field stays null until it is assigned.
 */
package ai.sytato

object DrivingVideoMeta {
    var source: Int? = null
    var length: Int? =  null
    var frameRate: Int? = null
    var demoVideo: Int? = null
}
