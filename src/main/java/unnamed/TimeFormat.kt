package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * How a time stamp is written in list rows and message bubbles. Each constant holds the
 * [SimpleDateFormat] pattern it stands for.
 */
enum class TimeFormat(val pattern: String) {
    /** Date only, e.g. 2024-05-01. */
    NO_TIME("yyyy-MM-dd"),
    /** Clock time with seconds, e.g. 13:05:09. */
    HOUR_MINUTE_SECOND("HH:mm:ss")
}

/**
 * Formats this time in milliseconds with [format] in the device's locale and time zone.
 */
fun Long.formatTime(format: TimeFormat): String =
    SimpleDateFormat(format.pattern, Locale.getDefault()).format(Date(this))
