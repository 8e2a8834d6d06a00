package unnamed

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.garsaren.glow.common.util.R

/**
 * Night-mode helper of an image view: besides the background (see [NightModeHelper]) it applies
 * the view's `nightTint` and `nightSrc` while night.
 */
class NightModeImageView : NightModeHelper<ImageView>() {

    /** Tint while night, from `nightTint`; null when not set. */
    private var nightTint: ColorStateList? = null

    /** Image while night, from `nightSrc`; null when not set. */
    private var nightDrawable: Drawable? = null

    /** The view's own tint, captured when the night tint is applied. */
    private var dayTint: ColorStateList? = null

    /** The view's own image, captured when the night image is applied. */
    private var dayDrawable: Drawable? = null

    override fun readAttributes(attributes: TypedArray) {
        super.readAttributes(attributes)
        nightTint = attributes.getColorStateList(R.styleable.DayNight_nightTint)
        nightDrawable = attributes.getDrawable(R.styleable.DayNight_nightSrc)
    }

    /**
     * The day tint and drawable are captured just before the night values are applied, so
     * switching back restores them. Without a night value nothing is captured.
     */
    override fun onNightModeChanged(view: ImageView, isNightMode: Boolean) {
        super.onNightModeChanged(view, isNightMode)
        if (isNightMode) {
            val darkTint = nightTint
            if (darkTint != null) {
                dayTint = getTarget()?.imageTintList
                getTarget()?.imageTintList = darkTint
            }
            val darkDrawable = nightDrawable
            if (darkDrawable != null) {
                dayDrawable = getTarget()?.drawable
                getTarget()?.setImageDrawable(darkDrawable)
            }
        } else {
            // Restored whenever a night value was applied, also when the day value was none.
            if (nightTint != null) {
                getTarget()?.imageTintList = dayTint
            }
            if (nightDrawable != null) {
                getTarget()?.setImageDrawable(dayDrawable)
            }
        }
    }
}
