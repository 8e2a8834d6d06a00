/*
 * Builds on DayNightTextView and, for any text ignoreEmoji does not accept, copies the text into a
 * reused builder, applies emoji rendering with the current emojiAlpha and shows that builder.
 */
package com.garsaren.glow.common.ui.view.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView
import unnamed.ignoreEmoji
import unnamed.renderEmojiText

open class GlowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultAttr: Int = 0
) : DayNightTextView(context, attrs, defaultAttr) {

    var setMarkdown = false

    private var spannableText = SpannableStringBuilder()
    /**
     * Returns the live builder; a builder assigned here is the one cleared and refilled by the
     * next setText call that ignoreEmoji does not accept.
     */
    var spannableString: SpannableStringBuilder
        get() = spannableText
        set(value) {
            spannableText = value
        }

    /**
     * Alpha passed to emoji rendering.
     */
    var emojiAlpha: Float = 1.0f

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (ignoreEmoji(text)) {
            super.setText(text, type)
        } else {
            text?.let {
                // Runs before field initializers when called from the superclass constructor.
                @Suppress("SENSELESS_COMPARISON")
                if (spannableText == null) spannableText = SpannableStringBuilder()
                spannableText.clear()
                spannableText.append(it)
                // emojiAlpha is read only here, so changing it affects text from the next setText
                // onward, not text already shown.
                spannableText.renderEmojiText(it, emojiAlpha)
                super.setText(spannableText, type)
            }
        }
    }
}
