/*
 * Adds a colored tag to the end of text, or strips a leading tag from text. Appending changes a
 * SpannableStringBuilder in place and returns it. Any other text is copied into a new builder and
 * the builder is returned. Removal compares only the characters at the start of the text and trims
 * that many from the front.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned

import com.garsaren.glow.business.ugc.impl.ui.npc.span.UgcAvatarTagColorSpan

/**
 * 统一维护 avatar tag 的添加与删除逻辑。
 */
object AvatarTagSpans {

    /**
     * 在文本末尾追加指定的 tag，并为其设置 UgcAvatarTagColorSpan。
     */
    fun CharSequence.appendTagSpan(
        tag: String
    ): CharSequence {
        // An empty tag returns the input unchanged, so no zero-length span is ever set.
        if (tag.isEmpty()) return this

        return when (this) {
            is SpannableStringBuilder -> {
                // The span covers just the appended tag. For example, old length 5 plus a
                // 3-character tag spans 5 to 8. Exclusive bounds keep text inserted later at
                // either edge uncolored.
                val start = length
                append(tag)
                setSpan(
                    UgcAvatarTagColorSpan(),
                    start,
                    start + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                this
            }
            else -> {
                val builder = SpannableStringBuilder()
                builder.append(this)
                val start = builder.length
                builder.append(tag)
                builder.setSpan(
                    UgcAvatarTagColorSpan(),
                    start,
                    start + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder
            }
        }
    }

    /**
     * 如果文本以指定 tag 前缀开头，则裁剪掉该前缀。
     */
    fun CharSequence.removeTagSpan(
        tag: String
    ): CharSequence {
        if (tag.isEmpty() || !startsWith(tag)) {
            return this
        }
        return subSequence(tag.length, length)
    }
}
