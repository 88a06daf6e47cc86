/*
 * Listener interface whose two callbacks each take one item position.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

/** The item that a snapping list settled on, and the one it started scrolling from. */
interface OnScrollRecyclerview {
    fun onScrolled(positionScroll: Int)

    fun onStartScroll(position: Int)
}
