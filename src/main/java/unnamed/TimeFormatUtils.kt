package unnamed

import java.util.Locale

/**
 * Short display forms of counters (likes, links, topics, new messages).
 */
object TimeFormatUtils {

    /**
     * [count] as shown on cards: as is below 1,000; with one decimal and "k" below 10,000
     * (1234 → "1.2k"); with one decimal and "w" (ten thousands) from 10,000 on (12345 → "1.2w").
     * A trailing ".0" is dropped ("2k"); negative counts show as "0".
     */
    @JvmStatic
    fun formatCount(count: Long): String = when {
        count <= 0L -> "0"
        count < 1_000L -> count.toString()
        count < 10_000L -> oneDecimal(count / 1_000.0) + "k"
        else -> oneDecimal(count / 10_000.0) + "w"
    }

    /** [formatCount] for an Int counter. */
    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())

    /** One decimal, rounded down so a count never shows more than it is; ".0" dropped. */
    private fun oneDecimal(value: Double): String {
        val text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
        return if (text.endsWith(".0")) text.dropLast(2) else text
    }
}
