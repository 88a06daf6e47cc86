/*
 * event stays an empty string when the JSON lacks the key.
 */
package vcc.mobilenewsreader.mutilappnews.model

/** A player event as the player's LogEvent writes it in JSON. */
class Event {
    var event: String = ""
}
