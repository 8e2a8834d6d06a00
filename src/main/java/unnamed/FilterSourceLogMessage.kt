/*
 * Builds a log message for one InputFilter.filter call lazily: the arguments are captured now, and
 * the text is only formatted when the returned function is invoked.
 */
package unnamed

import android.text.Spanned

fun FilterSourceLogMessage(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): ()->String
    = FilterSourceLogMessageLambda(source, start, end, dest, dstart, dend)

private class FilterSourceLogMessageLambda(
    private val source: CharSequence,
    private val start: Int,
    private val end: Int,
    private val dest: Spanned,
    private val dstart: Int,
    private val dend: Int
): ()->String {

    override fun invoke() = "filter source: $source, start: $start, end: $end, dest: $dest, dstart: $dstart, dend: $dend"
}
