package unnamed

import android.text.InputFilter

/**
 * An input filter that keeps only letters (of any script) and digits: any other typed or pasted
 * character is dropped, the rest of the input is kept.
 */
fun buildAlphanumericFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
    val kept = StringBuilder(end - start)
    for (i in start until end) {
        val c = source[i]
        if (Character.isLetterOrDigit(c) || Character.isSurrogate(c)) kept.append(c)
    }
    // Null keeps the source unchanged; only an altered input is replaced.
    if (kept.length == end - start) null else kept
}
