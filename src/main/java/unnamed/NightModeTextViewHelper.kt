package unnamed

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.widget.TextView
import com.garsaren.glow.common.util.R

/**
 * Night-mode helper of a text view: besides the background (see [NightModeHelper]) it switches
 * the text colour to the view's `nightTextColor` while night and back to the view's own text
 * colour for day. Without `nightTextColor` the text colour is left alone.
 */
class NightModeTextViewHelper : NightModeHelper<TextView>() {

    /** Text colours while night, from `nightTextColor`; null when the attribute is not set. */
    private var nightTextColor: ColorStateList? = null

    /** The view's own text colours, captured when the night colours are applied. */
    private var dayTextColor: ColorStateList? = null

    override fun readAttributes(attributes: TypedArray) {
        super.readAttributes(attributes)
        nightTextColor = attributes.getColorStateList(R.styleable.DayNight_nightTextColor)
    }

    override fun onNightModeChanged(view: TextView, isNightMode: Boolean) {
        super.onNightModeChanged(view, isNightMode)
        val darkColor = nightTextColor ?: return
        if (isNightMode) {
            dayTextColor = view.textColors
            view.setTextColor(darkColor)
        } else {
            dayTextColor?.let { view.setTextColor(it) }
            dayTextColor = null
        }
    }
}
