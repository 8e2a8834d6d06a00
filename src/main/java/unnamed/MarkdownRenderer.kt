package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Shows the light markdown of chat replies as styled text: `#` headings (larger, bold), `-`/`*`
 * bullet lines, `**bold**`, `*italic*`/`_italic_`, `~~struck~~`, `` `code` `` and
 * `[label](url)` links. Anything else stays as written.
 */
object MarkdownRenderer {

    private val HEADING = Regex("^(#{1,6})\\s+(.*)$")
    private val BULLET = Regex("^\\s*[-*+]\\s+(.*)$")

    /** Inline rules, tried in this order; group 1 is the text that stays. */
    private val INLINE = listOf(
        Regex("\\*\\*(.+?)\\*\\*") to { StyleSpan(Typeface.BOLD) as Any },
        Regex("~~(.+?)~~") to { StrikethroughSpan() as Any },
        Regex("`([^`]+)`") to { TypefaceSpan("monospace") as Any },
        Regex("(?<![*\\w])\\*(?!\\s)(.+?)(?<!\\s)\\*(?!\\*)") to { StyleSpan(Typeface.ITALIC) as Any },
        Regex("(?<!\\w)_(?!\\s)(.+?)(?<!\\s)_(?!\\w)") to { StyleSpan(Typeface.ITALIC) as Any },
    )

    private val LINK = Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)")

    /**
     * Renders [markdown] into [view]. Links become tappable (the view gets a link movement
     * method when the text has any).
     */
    fun setMarkdown(view: TextView, markdown: String) {
        val text = render(markdown)
        if (text.getSpans(0, text.length, URLSpan::class.java).isNotEmpty()) {
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        view.text = text
    }

    /** The styled form of [markdown], line by line. */
    fun render(markdown: String): SpannableStringBuilder {
        val out = SpannableStringBuilder()
        markdown.split('\n').forEachIndexed { index, rawLine ->
            if (index > 0) out.append('\n')
            val start = out.length
            val heading = HEADING.find(rawLine)
            val bullet = if (heading == null) BULLET.find(rawLine) else null
            val line = heading?.groupValues?.get(2) ?: bullet?.groupValues?.get(1) ?: rawLine
            appendInline(out, line)
            val end = out.length
            if (heading != null && end > start) {
                // h1 is 1.5x, each further level a bit smaller, never below the body size.
                val scale = maxOf(1f, 1.5f - 0.1f * (heading.groupValues[1].length - 1))
                out.setSpan(RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                out.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else if (bullet != null && end > start) {
                out.setSpan(BulletSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return out
    }

    /** Appends [line] to [out] with its inline marks turned into spans. */
    private fun appendInline(out: SpannableStringBuilder, line: String) {
        val piece = SpannableStringBuilder(line)
        // Links first: the label stays, the url goes into the span.
        var match = LINK.find(piece)
        while (match != null) {
            val label = match.groupValues[1]
            val url = match.groupValues[2]
            piece.replace(match.range.first, match.range.last + 1, label)
            piece.setSpan(URLSpan(url), match.range.first, match.range.first + label.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            match = LINK.find(piece, match.range.first + label.length)
        }
        for ((regex, span) in INLINE) {
            var m = regex.find(piece)
            while (m != null) {
                val inner = m.groups[1]!!
                val markerLength = inner.range.first - m.range.first
                val closeLength = m.range.last - inner.range.last
                // Drop the closing marker, then the opening one, so the inner range stays valid.
                piece.delete(inner.range.last + 1, inner.range.last + 1 + closeLength)
                piece.delete(m.range.first, m.range.first + markerLength)
                val s = m.range.first
                val e = s + inner.value.length
                piece.setSpan(span(), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                m = regex.find(piece, e)
            }
        }
        out.append(piece)
    }
}
