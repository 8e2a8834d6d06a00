/*
 * A flex-wrapped row of emoji reaction chips, each showing an emoji's title and description.
 * showEmojis rebuilds every chip from the list and styles each one by its highlight flag and by
 * the night mode at that moment. Taps go to the callback from setClickEmojiListener.
 * setEnableReaction can hide the row, or show it again if chips exist.
 */
package com.garsaren.glow.business.conversation.ui.conversation.adapter.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.ui.view.message.EmojiItem
import com.garsaren.glow.common.ui.view.text.GlowTextView
import unnamed.NightModeAware
import unnamed.NightModeHelper
import unnamed.getColor
import unnamed.getDrawable
import unnamed.intDpToPx
import unnamed.setOnSingleClick

class EmojiLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr), NightModeAware<View> by NightModeHelper<View>() {

  private var enableReaction = false

  init {
    init(this, context, attrs)
    setFlexDirection(FlexDirection.ROW)
    setFlexWrap(FlexWrap.WRAP)
    justifyContent = JustifyContent.FLEX_START
    alignContent = AlignContent.FLEX_START
    setShowDivider(SHOW_DIVIDER_MIDDLE)
    if (!isInEditMode) {
      setDividerDrawable(getDrawable(R.drawable.conversation_emoji_divider_bg))
    }
    // Set true once init ends, so by default showEmojis shows the row for any non-empty list.
    enableReaction = true
  }

  fun showEmojis(data: List<EmojiItem>?) {
    removeAllViews()
    // Hidden while disabled or when the list is null or empty.
    this.isVisible = enableReaction && !data.isNullOrEmpty()
    data?.forEach { emojiItem ->
      val textView = GlowTextView(context)
      if (isNightMode) {
        textView.emojiAlpha = 0.6f
      }
      // Joins title and description with one space, kept to a single line.
      textView.text = "${emojiItem.title} ${emojiItem.description}"
      textView.textSize = 13f
      textView.maxLines = 1
      // Highlighted chips use the same color and background in both modes, while the others pick
      // day or night variants.
      if (emojiItem.highlight) {
        textView.setTextColor(getColor(R.color.c36))
        textView.setBackgroundResource(R.drawable.conversation_emoji_hightlight_bg)
      } else {
        textView.setTextColor(getColor(if (isNightMode) R.color.white_50 else R.color.c1_60))
        textView.setBackgroundResource(
          if (isNightMode) R.drawable.conversation_emoji_bg_night else R.drawable.conversation_emoji_bg
        )
      }
      textView.setPadding(intDpToPx(10), intDpToPx(5), intDpToPx(10), intDpToPx(5))
      textView.layoutParams = LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
      )
      // The listener is read at tap time, so one set after showEmojis still receives taps. With
      // none set, taps are ignored.
      textView setOnSingleClick {
        clickEmojiListener?.invoke(emojiItem)
      }
      addView(textView)
    }
  }

  private var clickEmojiListener: ((EmojiItem) -> Unit)? = null

  fun setClickEmojiListener(listener: (EmojiItem) -> Unit) {
    clickEmojiListener = listener
  }

  /**
   * Enabling shows the row only if chips already exist, so after showEmojis(null) it stays hidden.
   */
  fun setEnableReaction(enable: Boolean) {
    enableReaction = enable
    isVisible = enable && childCount > 0
  }
}
