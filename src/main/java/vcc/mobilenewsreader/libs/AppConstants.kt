/*
 * Fixed ad settings for Java and Kotlin callers: the home feed's ad zone ids and the colours,
 * title and icon of the splash ad.
 */
package vcc.mobilenewsreader.libs

/** The ads toolkit's settings: the welcome (splash) ad's look and the home feed's ad zones. */
object AppConstants {
    /**
     * Index 0 is the zone HomeAdapter uses for the header ad row. Later indexes go to the in-feed
     * ad rows in order.
     */
    @JvmField
    val LIST_ZONE_ID_HOME: List<String> = listOf("13834", "13835", "13837")

    object ToolkitSetting {
        @JvmField
        val ICON_SPLASH: Int = R.drawable.ic_launcher
        const val TITLE_SPLASH = "GenK"
        const val COLOR_BACKGROUND_SPLASH = "#FFFFFF"
        const val COLOR_TEXT_SPLASH = "#212121"
        const val COLOR_ICON_CLOSE_SPLASH = "#757575"
    }
}
