/*
 * Turns a publication time into the short label shown on lists. Under a minute it gives a just-now
 * label, under an hour whole minutes, under a day whole hours, and otherwise the calendar date.
 * The string form is parsed in the device's time zone and then takes the same path.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The publication times of the lists, as "x phút trước" / "x giờ trước" / a date. */
object TimeUtils {
    private const val MINUTE = 60L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /** A time given in seconds since 1970. */
    @JvmStatic
    fun convertSecondToTime(seconds: Long): String {
        val now = System.currentTimeMillis() / 1000
        val elapsed = now - seconds
        // Integer division floors, so 119 s gives 1 minute and 7199 s gives 1 hour; a time in the
        // future has negative elapsed time and gets the just-now label.
        return when {
            elapsed < MINUTE -> "Vừa xong"
            elapsed < HOUR -> "${elapsed / MINUTE} phút trước"
            elapsed < DAY -> "${elapsed / HOUR} giờ trước"
            else -> SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(seconds * 1000))
        }
    }

    /** A time given as the back-end writes it ("yyyy-MM-dd'T'HH:mm:ss"); "" when it can't be read. */
    @JvmStatic
    fun convertStringToTime(time: String?): String {
        if (time.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time) ?: return ""
            convertSecondToTime(date.time / 1000)
        } catch (e: ParseException) {
            ""
        }
    }
}
