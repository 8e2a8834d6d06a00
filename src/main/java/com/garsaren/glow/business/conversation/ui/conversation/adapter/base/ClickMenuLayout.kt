/*
 * A flex-wrapped row of tappable menu entries for a message: emoji icons first, then a thin
 * divider if both kinds exist, then feedback entries. showMenu builds the children from a mixed
 * list, keeping EmojiItem and AbstractHolder entries and dropping the rest. Taps go to the
 * listener returned by clickMenuProvider. Whenever the view or an ancestor turns visible,
 * onVisibilityChanged refills the row from the provider and reports onMenuShown.
 */
package com.garsaren.glow.business.conversation.ui.conversation.adapter.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.ui.view.message.EmojiItem
import unnamed.AbstractHolder
import unnamed.EmojiActionListener
import unnamed.EmojiReactionData
import unnamed.FeedbackItemClick
import unnamed.MessageBubbleUtils
import unnamed.NightModeAware
import unnamed.NightModeHelper
import unnamed.expandTouchDelegate
import unnamed.getColor
import unnamed.getDrawable
import unnamed.getString
import unnamed.intDpToPx
import unnamed.setOnSingleClick

class ClickMenuLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr), NightModeAware<View> by NightModeHelper<View>() {

  private var clickMenuListener: EmojiActionListener? = null
  /**
   * Read at each click and each visibility change, so it should be set before the menu shows.
   * While it is null, clicks do nothing and nothing is rebuilt.
   */
  private var clickMenuProvider: EmojiReactionData? = null

  /**
   * Read only in init, from the alignStart attribute, default true. Setting it later changes
   * neither the alignment nor the background.
   */
  var alignStart = true
  /**
   * Set true once init ends, so showMenu can show the menu until setEnableReaction(false) is
   * called.
   */
  private var enableReaction = false

  init {
    init(this, context, attrs)
    setFlexDirection(FlexDirection.ROW)
    setFlexWrap(FlexWrap.WRAP)
    setShowDivider(SHOW_DIVIDER_MIDDLE)
    if (!isInEditMode) {
      setDividerDrawable(getDrawable(R.drawable.conversation_emoji_divider_bg))
    }

    context.obtainStyledAttributes(attrs, R.styleable.ClickMenuLayout).apply {
      alignStart = getBoolean(R.styleable.ClickMenuLayout_alignStart, true)
      recycle()
    }
    // A true value gives FLEX_START with the start background, and false gives FLEX_END with the
    // end background.
    justifyContent = if (alignStart) JustifyContent.FLEX_START else JustifyContent.FLEX_END
    alignContent = if (alignStart) AlignContent.FLEX_START else AlignContent.FLEX_END

    setBackgroundResource(
      if (alignStart) R.drawable.conversation_menu_start_bg else R.drawable.conversation_menu_end_bg
    )

    val layoutParams = layoutParams
    setPadding(intDpToPx(8), 0, intDpToPx(8), 0)
    enableReaction = true

  }

  fun showMenu(data: List<Any>?) {
    // Hidden for null or empty data, or while reactions are disabled. Becoming visible fires
    // onVisibilityChanged, which rebuilds the menu from clickMenuProvider.
    this.isVisible = enableReaction && !data.isNullOrEmpty()
    // If the line above made the view visible and onVisibilityChanged rebuilt the menu, those
    // views are cleared here, so this call's own data is what remains.
    removeAllViews()

    // Emoji items whose id has no drawable are skipped, since createEmojiView returns null for
    // them.
    data.orEmpty().filterIsInstance<EmojiItem>().forEach { item ->
      createEmojiView(item)?.let {
        it setOnSingleClick {
          clickMenuProvider?.getListener()?.onEmojiClick(item)
        }
        addView(it)
      }
    }

    val feedbackList = data.orEmpty().filterIsInstance<AbstractHolder>()
    // The divider appears only when both groups are non-empty. With two emojis and one
    // FeedbackItemClick it sits between them, and with emojis alone it is left out.
    if (data.orEmpty().filterIsInstance<EmojiItem>().isNotEmpty() && feedbackList.isNotEmpty()) {
      val divider = View(context)
      // One hairline wide and 9dp tall.
      divider.layoutParams = FlexboxLayout.LayoutParams(MessageBubbleUtils.getHairlineWidth(), intDpToPx(9))
      divider.expandTouchDelegate(0, MessageBubbleUtils.getPaddingLarge(), 0, MessageBubbleUtils.getPaddingLarge())
      divider.setBackgroundResource(R.drawable.common_feedback_divider_bg)
      // if night mode, set the divider color to white_30
      if (isNightMode) {
        divider.backgroundTintList =
          ColorStateList.valueOf(getColor(R.color.white_30))
      }
      addView(divider)
    }

    feedbackList.forEach { clickMenuItem ->
      createFeedbackView(clickMenuItem)?.let { feedbackView ->
        feedbackView setOnSingleClick {
          clickMenuProvider?.getListener()?.onItemAction(clickMenuItem)
        }
        addView(feedbackView)
      }
    }
  }

  fun setClickMenuListener(listener: EmojiActionListener) {
    clickMenuListener = listener
  }

  fun setClickMenuProvider(provider: EmojiReactionData) {
    clickMenuProvider = provider
  }

  /**
   * Hiding takes effect at once, but enabling shows the view only if an earlier showMenu left
   * children. After showMenu(emptyList()) there are none, and it stays hidden.
   */
  fun setEnableReaction(enable: Boolean) {
    enableReaction = enable
    isVisible = enable && childCount > 0
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    // Also fires when an ancestor becomes visible. Each time the menu comes into view, it is
    // refilled from the provider's emoji items (none if null) followed by its actions.
    if (visibility == View.VISIBLE) {
      clickMenuProvider?.let {
        showMenu(it.getEmojiItems().orEmpty() + it.getActions())
        it.getListener().onMenuShown()
      }
    }
  }

  private fun createEmojiView(emojiItem: EmojiItem): View? {
    val imageView = ImageView(context)
    // Ids 1 to 4 map to icons, and any other id yields null and no view.
    val drawableRes = when (emojiItem.id) {
      1 -> R.drawable.conversation_menu_thumb_up_ic
      2 -> R.drawable.conversation_menu_thumb_down_ic
      3 -> R.drawable.conversation_menu_interesting_ic
      4 -> R.drawable.conversation_menu_illogical_ic
      else -> null
    }
    drawableRes?.let {
      imageView.setImageResource(it)
      // Each reaction's view has an id of its own, so it can be found by it.
      imageView.id = when (emojiItem.id) {
        1 -> R.id.emojiThumbUp
        2 -> R.id.emojiThumbDown
        3 -> R.id.emojiInteresting
        else -> R.id.emojiIllogical
      }
      // A 40dp square with 12dp padding on each side leaves a 16dp area for the icon.
      imageView.layoutParams = FlexboxLayout.LayoutParams(intDpToPx(40), intDpToPx(40))
      imageView.setPadding(itemPadding)
      return imageView
    } ?: return null
  }

  private fun createFeedbackView(clickMenuItem: AbstractHolder): View? {
    // Builds an icon and a bold label in one row, 40dp tall.
    val linearLayout = LinearLayout(context)
    linearLayout.orientation = LinearLayout.HORIZONTAL

    val imageView = ImageView(linearLayout.context)
    // Only FeedbackItemClick gets a view. Other holders return null and are left out of the menu.
    when (clickMenuItem) {
      is FeedbackItemClick -> {
        imageView.setImageResource(R.drawable.conversation_menu_retalk_ic)
        imageView.layoutParams =
          FlexboxLayout.LayoutParams(intDpToPx(16), intDpToPx(16))
      }
      else -> return null
    }
    linearLayout.gravity = Gravity.CENTER_VERTICAL
    linearLayout.addView(imageView)
    val textView = TextView(linearLayout.context)
    when (clickMenuItem) {
      is FeedbackItemClick -> {
        textView.text = getString(R.string.replace_content)
        textView.setTextSize(14f)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.gravity = Gravity.CENTER_VERTICAL
        // The color is fixed from isNightMode when the view is built, so a mode switch shows only
        // after showMenu runs again.
        textView.setTextColor(
          getColor(
            if (isNightMode) R.color.white_50 else R.color.c1_60
          )
        )
        textView.layoutParams = FlexboxLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, intDpToPx(40)
        ).apply {
          textView.gravity = Gravity.CENTER_VERTICAL
          marginStart = intDpToPx(4)
        }
      }
      else -> return null
    }
    linearLayout.addView(textView)
    linearLayout.layoutParams =
      FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, intDpToPx(40))

    linearLayout.setPadding(itemPadding)

    return linearLayout
  }

  /**
   * Initialized in declaration order, after the init block, so init must not build items that use
   * it.
   */
  private val itemPadding = intDpToPx(12)
}
