/*
 * Extends the AppCompat edit text so that any text ignoreEmoji does not accept is copied into a
 * reused builder and passed through emoji rendering before display. A text watcher added at
 * construction also gives a black foreground span to each UTF-16 char for which isEmoji returns
 * true, after every edit, again skipping text that ignoreEmoji accepts. The builder is exposed as
 * spannableString, and replacing it changes which builder the next setText fills.
 */
package com.garsaren.glow.common.ui.view.text

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import unnamed.ignoreEmoji
import unnamed.isEmoji
import unnamed.renderEmojiText

open class GlowEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defAttr) {
    private var spannableText = SpannableStringBuilder()

    init {
        super.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (this@GlowEditText.ignoreEmoji(s)) {
                    return
                }
                s?.let {
                    var textPosition = 0
                    // The loop walks UTF-16 chars, so textPosition advances by one per char and
                    // each span covers exactly one char; for "a😀" the loop sees three chars, at
                    // positions 0, 1 and 2.
                    for (char in it) {
                        val nextTextPosition = textPosition + 1
                        val emojiChar = char
                        if (isEmoji(emojiChar.code)) {
                            val colorSpan = ForegroundColorSpan(Color.BLACK)
                            // Earlier spans are not removed, so each edit lays a new black span
                            // over every matching char again.
                            s.setSpan(
                                colorSpan,
                                textPosition,
                                nextTextPosition,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        textPosition = nextTextPosition
                    }
                }
            }
        })
    }

    /**
     * Returns the builder itself, not a copy; a builder assigned here is cleared and refilled by
     * the next setText call that ignoreEmoji does not accept.
     */
    var spannableString: SpannableStringBuilder
        get() = spannableText
        set(value) {
            spannableText = value
        }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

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
                spannableText.renderEmojiText(it)
                super.setText(spannableText, type)
            }
        }
    }
}
