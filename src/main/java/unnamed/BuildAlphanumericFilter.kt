package unnamed

import android.text.InputFilter

/**
 * An input filter that keeps only letters (of any script) and digits: any other typed or pasted
 * character is dropped, the rest of the input is kept.
 */
fun buildAlphanumericFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
    val kept = StringBuilder(end - start)
    var i = start
    while (i < end) {
        val cp = if (i + 1 < end) Character.codePointAt(source, i) else source[i].code
        if (Character.isLetterOrDigit(cp)) kept.appendCodePoint(cp)
        i += Character.charCount(cp)
    }
    // Null keeps the source unchanged; only an altered input is replaced.
    if (kept.length == end - start) null else kept
}
