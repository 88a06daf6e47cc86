/*
 * Pairs each logged action with its fixed numeric id.
 */
package vcc.mobilenewsreader.mutilappnews.tracking.event

/** The ids of the logged user actions. */
class Data {
    enum class Event(val id: Int) {
        VIEW_TAG(1),
        CLICK_TAG(2),
        CLICK_NOTIFY(3)
    }
}
