/*
 * Adds extra space after each paragraph in a long-text conversation input. A watcher set up in
 * init marks every newline that lacks one with a ParagraphSpacingSpan, writes the marked copy back
 * and restores the cursor. The span then makes each line that ends in a newline 8dp taller.
 * ignoreNextChange makes the watcher skip the change that its own write causes.
 */
package com.garsaren.glow.business.conversation.util

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.LineHeightSpan
import android.util.AttributeSet

import androidx.appcompat.R

import com.garsaren.glow.common.ui.view.text.GlowEditText

import unnamed.DisplayUtils

/**
 * 会话页面支持长文本的输入框
 */
class ConversationLongInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : GlowEditText(context, attrs, defStyleAttr) {
    /**
     * True only between the watcher's own write of the text and the afterTextChanged call that
     * this write triggers.
     */
    private var ignoreNextChange = false

    init {
        super.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (ignoreNextChange) {
                    ignoreNextChange = false
                    return
                }
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append(s)
                var hasChanged = false
                // Each match is a single newline character. getSpans finds any spacing span
                // already on it, so a newline is never marked twice.
                val matcher = "\n".toPattern().matcher(spannableStringBuilder)
                while (matcher.find()) {
                    val spans = spannableStringBuilder.getSpans(
                        matcher.start(),
                        matcher.end(),
                        ParagraphSpacingSpan::class.java
                    )
                    if (spans.isEmpty()) {
                        spannableStringBuilder.setSpan(
                            ParagraphSpacingSpan(DisplayUtils.intDpToPx(8)),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        hasChanged = true
                    }
                }
                // Text is replaced only when a new span was added, for example after typing Enter,
                // so ordinary typing never rewrites the text. The cursor position is read before
                // the write and restored after it.
                if (hasChanged) {
                    ignoreNextChange = true
                    val pSelection = selectionEnd
                    this@ConversationLongInputEditText.text = spannableStringBuilder
                    setSelection(pSelection)
                }
            }
        })
    }

    class ParagraphSpacingSpan(
        private val paragraphSpacing: Int
    ) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt?
        ) {
            // Only lines that end in a newline grow, so the last line gets no extra gap. At
            // density 3 the 8dp adds 24px to the line's descent and bottom.
            val lastChar = text?.getOrNull(end - 1)
            if (lastChar == '\n') {
                fm?.let {
                    it.descent += paragraphSpacing
                    it.bottom += paragraphSpacing
                }

            }
        }

    }
}
