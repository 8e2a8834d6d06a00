/*
 * Flags characters as emoji by their code value and colors them. ignoreEmoji decides whether a
 * TextView's text can be left alone, and renderEmojiText then puts a black foreground span on each
 * flagged character.
 */
package unnamed

import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.graphics.ColorUtils

/**
 * 检查字符串中是否包含Emoji
 */
fun containsEmoji(text: CharSequence): Boolean {
    for (char in text) {
        if (isEmoji(char.code)) {
            return true
        }
    }
    return false
}

/**
 * 是否需要进行忽略处理
 */
fun TextView.ignoreEmoji(text: CharSequence?): Boolean {
    // Returns true, meaning skip, in four cases: the text is empty, it has no flagged character,
    // the current text color is fully opaque, or the SDK is O or older. It returns false only when
    // all four checks pass.
    if (text.isNullOrEmpty()) {
        return true
    }
    if (!containsEmoji(text)) {
        return true
    }
    if (!isTransparent(currentTextColor)) {
        return true
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
        return true
    }
    return false
}

/**
 * 渲染Emoji字体
 * @param emojiAlpha emoji 颜色的透明度，0~1
 */
fun SpannableStringBuilder.renderEmojiText(text: CharSequence, emojiAlpha: Float = 1.0f) {
    // index counts chars of text, so the span positions line up with this builder only where text
    // matches its content.
    var index = 0
    for (char in text) {
        val start = index
        val end = index + 1
        if (isEmoji(char.code)) {
            val color = if (emojiAlpha < 1.0f)
                // The alpha is truncated, not rounded: 0.5 gives (255 * 0.5).toInt() = 127.
                ColorUtils.setAlphaComponent(Color.BLACK, (255 * emojiAlpha).toInt())
            else Color.BLACK
            setSpan(
                ForegroundColorSpan(color),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        index++
    }
}

fun isTransparent(color: Int): Boolean {
    // Any alpha below full opacity counts as transparent, so 0x80FFFFFF is transparent and
    // 0xFFFFFFFF is not.
    return Color.alpha(color) < 0xff
}

fun isEmoji(codePoint: Int): Boolean {
    return (codePoint != 0x0 && codePoint != 0x9 && codePoint != 0xA && codePoint != 0xD
            && codePoint !in 0x20..0xD7FF && codePoint !in 0xE000..0xFFFD && codePoint < 0x10000)
            || codePoint == 0xFE0E || codePoint == 0xFE0F || codePoint == 0x20e3
            || codePoint in 0x1F3FB..0x1F3FF || codePoint == 0x200d || codePoint == 0xA9
            || codePoint == 0xAE || codePoint == 0x2122 || codePoint == 0x3030
            || (codePoint in 0x25B6..0x27BF) || codePoint == 0x2328
            || (codePoint in 0x23E9..0x23FA) || (codePoint in 0x1F000..0x1FFFF)
            || (codePoint in 0x2702..0x27B0) || (codePoint in 0x1F601..0x1F64F)
}
