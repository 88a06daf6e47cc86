/*
 * Callbacks the article's bottom bar fires, one per button, none taking arguments.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

/** The buttons of the article's bottom bar. */
interface OnClickBottomDetailNative {
    fun onClickReadmore()

    fun onClickCopy()

    fun onClickOpenByIDE()

    fun onClickSend()

    fun onClickClose()
}
