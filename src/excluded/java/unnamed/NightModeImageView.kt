package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView

class NightModeImageView : NightModeTarget<ImageView>(), NightModeListener {

    /**
     * The day tint and drawable are captured just before the night values are applied, so
     * switching back restores them. Without a night value nothing is captured.
     */
    override fun setIsNightMode(isNightMode: Boolean) {
        super.setIsNightMode(isNightMode)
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
            val dayTint = dayTint
            if (dayTint != null) {
                getTarget()?.imageTintList = dayTint
            }
            val dayDrawable = dayDrawable
            if (dayDrawable != null) {
                getTarget()?.setImageDrawable(dayDrawable)
            }
        }
    }
}
