/*
 * Works through the TextWatcher call order: beforeTextChanged records the tag color spans touched
 * by a pure deletion, and afterTextChanged deletes what text those spans still cover. Both lists
 * are cleared at the end of every afterTextChanged, so no state carries over between edits.
 */
package unnamed

import android.text.Editable
import android.text.Spanned
import com.garsaren.glow.business.ugc.impl.ui.npc.span.UgcAvatarTagColorSpan

/**
 * 删除选项卡中的文字后，移除整个选项卡；删除后文本为空时回调 [deleteToEmpty]
 */
class AvatarTagTextWatcher(private val deleteToEmpty: (() -> Unit)? = null) : BaseTextWatcher() {
    /**
     * Span objects recorded before the edit; after the edit their positions are read again from
     * the edited text.
     */
    private val deletedSpans = mutableListOf<UgcAvatarTagColorSpan>()
    private val deletedTexts = mutableListOf<CharSequence>()

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        Logger2.e("jdoe", msg = {
            "afterTextChanged-${hashCode()} : s: $s, preDeletedSpans: ${deletedSpans.size}"
        })

        deletedSpans.toList().forEach {
            val start = s.getSpanStart(it)
            val end = s.getSpanEnd(it)
            // Skips spans that were removed outright (start is -1) or shrank to zero length.
            if (end > start && start > -1 && end <= s.length) {
                s.delete(start, end)
            }
        }

        Logger2.e("jdoe", msg = {
            "afterTextChanged2-${hashCode()} : s: $s, preDeletedSpans: ${deletedSpans.size}"
        })

        // The callback needs both a recorded span and an empty result, so ordinary typing that
        // empties the field does not trigger it.
        if (deletedSpans.isNotEmpty() && (s.isEmpty())) {
            deleteToEmpty?.invoke()
        }
        deletedSpans.clear()
        deletedTexts.clear()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
        Logger2.e("jdoe", msg = {
            "beforeTextChanged-${hashCode()} : s: $s, start: $start, count: $count, after: $after"
        })

        // Only pure deletions count (count > 0, after == 0); insertions and replacements record
        // nothing.
        if (count > 0 && after == 0 && s is Spanned) {
            deletedSpans.clear()

            // Example: deleting one character at index 3 inside a span covering 0 to 5 records
            // that span, and afterTextChanged then deletes the remaining 0 to 4.
            s.getSpans(start, start + count, UgcAvatarTagColorSpan::class.java).forEach {
                val spanStart = s.getSpanStart(it)
                val spanEnd = s.getSpanEnd(it)
                if (spanEnd > spanStart && spanStart > -1 && spanEnd < s.length) {
                    deletedTexts.add(s.subSequence(spanStart, spanEnd))
                }
                deletedSpans.add(it)
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        Logger2.e("jdoe", msg = {
            "onTextChanged-${hashCode()} : s: $s, start: $start, before: $before, count: $count"
        })

    }
}
