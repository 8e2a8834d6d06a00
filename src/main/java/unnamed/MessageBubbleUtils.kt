/*
 * Shared layout helpers for message bubbles: fixed sizes and one divider color are computed once,
 * when the object is first used, and read back through getters. createRowLayout builds the
 * horizontal container, and createFeedbackItemView builds items sized to fit inside it. The two
 * screen-rect helpers give a view's on-screen bounds with its scale applied. The two data binding
 * adapters pass XML attribute values on to MessageBubbleLayout.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.RectF
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.message.MessageBubbleLayout
import com.garsaren.glow.common.util.R
import com.tencent.mmkv.MMKV
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

object MessageBubbleUtils {
    private val vibrator: Vibrator? =
        AppHolder.instance.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    /**
     * Gives the Euclidean distance, squaring each difference as a Double; for example (0,0) to
     * (3,4) gives 5.0.
     */
    fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2.0))
    }

    const val MESSAGE_BUBBLE_LAYOUT_TAG = "MessageBubbleLayout"

    const val SHOW_DELAY_MS = 10L

    /**
     * Each size below runs dp() once, during object initialisation, so every getter returns the
     * same cached pixel value.
     */
    private val BUBBLE_HEIGHT = 72.dp()

    private val HAIRLINE_WIDTH = 1.dp()

    private val SMALL_GAP = 2.dp()

    private val ARROW_SIZE = 5.dp()

    private val PADDING_SMALL = 8.dp()

    private val PADDING_MEDIUM = 10.dp()

    private val PADDING_LARGE = 15.dp()

    private val ITEM_ICON_SIZE = 27.dp()

    private val ITEM_ICON_MARGIN = 28.dp()

    private val ITEM_WIDTH = 40.dp()

    private val ARROW_WIDTH = 44.dp()

    private val DIVIDER_COLOR = getColor(com.garsaren.glow.common.util.R.color.c55_20)

    private val MAX_WIDTH = 54.dp()

    const val BUBBLE_LAYOUT_SHOW_EVENT = "BubbleLayoutShow"

    /**
     * The row has a fixed BUBBLE_HEIGHT and a width that grows with its items, which
     * createFeedbackItemView sizes to ITEM_WIDTH each. Its params are ConstraintLayout params, so
     * it is meant to go into a ConstraintLayout parent.
     */
    fun createRowLayout(context: Context): ViewGroup {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                BUBBLE_HEIGHT
            )
            // Pads only the left and right sides, so items use the full bubble height.
            setPadding(PADDING_SMALL, 0, PADDING_SMALL, 0)
        }
    }

    /**
     * Reads a debug switch from the "DEBUG_REPO" MMKV store. It is false when the key has never
     * been written.
     */
    fun isDebugFeedbackBubble(): Boolean {
        return MMKV.mmkvWithID("DEBUG_REPO").decodeBool(
            "DEBUG_FEEDBACK_BUBBLE_DEBUG",
            false
        )
    }

    fun createFeedbackItemView(
        context: Context,
        normalItem: DebugOnlyFeature,
        isNightMode: Boolean,
        index: Int,
    ): View {
        val item = View.inflate(context, R.layout.common_feedback_normal_item, null)
        var text = 0
        var icon = 0
        // Two items are matched by equality as single instances and two by type; the first match
        // wins. If none matches, text and icon stay 0.
        if (normalItem == ConfigSingleton) {
            text = R.string.feedback
            icon = R.drawable.common_report_ic_new
        } else if (normalItem == SharedFlagHolder) {
            text = R.string.save
            icon = R.drawable.common_save_ic_new
        } else if (normalItem is FeedbackNormalItem) {
            text = R.string.copy
            icon = R.drawable.common_copy_ic_new
        } else if (normalItem is FeedbackTraceItem) {
            text = R.string.debug_trace_id
            icon = R.drawable.common_debug_android
        }
        val view = item.findViewById<TextView>(R.id.text)
        view.setText(text)
        // Only night mode recolors text and icon to white_50; otherwise the layout's own colors
        // stay.
        if (isNightMode) {
            view.setTextColor(getColor(R.color.white_50))
        }
        val imageView = item.findViewById<ImageView>(R.id.icon)
        imageView.setImageResource(icon)
        if (isNightMode) {
            imageView.imageTintList =
                ColorStateList.valueOf(getColor(R.color.white_50))
        }
        // LinearLayout params fit the item into the horizontal row from createRowLayout, giving
        // every item the same width and the full bubble height.
        item.layoutParams = LinearLayout.LayoutParams(ITEM_WIDTH, BUBBLE_HEIGHT)
        return item
    }

    fun getBubbleHeight(): Int {
        return BUBBLE_HEIGHT
    }

    fun getPaddingSmall(): Int {
        return PADDING_SMALL
    }

    fun getPaddingMedium(): Int {
        return PADDING_MEDIUM
    }

    fun getPaddingLarge(): Int {
        return PADDING_LARGE
    }

    fun getArrowSize(): Int {
        return ARROW_SIZE
    }

    fun getItemIconSize(): Int {
        return ITEM_ICON_SIZE
    }

    fun getItemIconMargin(): Int {
        return ITEM_ICON_MARGIN
    }

    fun getItemWidth(): Int {
        return ITEM_WIDTH
    }

    fun getArrowWidth(): Int {
        return ARROW_WIDTH
    }

    fun getMaxWidth(): Int {
        return MAX_WIDTH
    }

    fun getHairlineWidth(): Int {
        return HAIRLINE_WIDTH
    }

    fun getDividerColor(): Int {
        return DIVIDER_COLOR
    }

    fun getSmallGap(): Int {
        return SMALL_GAP
    }

    /**
     * The top-left corner comes from getLocationOnScreen, and the size is scaled, then rounded.
     * Example: location (100,200), width 50, scaleX 1.5 gives right = 175.
     */
    fun getScreenRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(
            location[0],
            location[1],
            (location[0] + view.width * view.scaleX).roundToInt(),
            (location[1] + view.height * view.scaleY).roundToInt()
        )
    }

    /**
     * Same bounds as getScreenRect, but kept as floats without rounding.
     */
    fun getScreenRectF(view: View): RectF {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return RectF(
            location[0].toFloat(), location[1].toFloat(),
            (location[0] + view.width * view.scaleX),
            (location[1] + view.height * view.scaleY)
        )
    }

    /**
     * JvmStatic lets the generated binding code call this as a static method.
     */
    @JvmStatic
    @BindingAdapter("feedbackItemProvider")
    fun bindFeedbackItemProvider(view: MessageBubbleLayout, provider: NpcChatState?) {
        view.setFeedbackItemProvider(provider)
    }

    @JvmStatic
    @BindingAdapter("uniqueKey")
    fun bindUniqueKey(view: MessageBubbleLayout, key: String?) {
        // A null key is ignored, so the view keeps any key set before.
        key?.let { view.setUniqueKey(key) }
    }
}
