/*
 * The tap callbacks of the top bar, one each for the title, the logo and the video icon. None of
 * them takes arguments.
 */
package vcc.mobilenewsreader.libs

/** The taps of the home top bar: the bar itself, the logo (reload) and the YouTube icon. */
interface OnClickCustomTopBar {
    fun onClickTopBar()

    fun onClickReloadHome()

    fun onClickToYoutube()
}
