package unnamed

import android.content.res.TypedArray
import android.graphics.ColorFilter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.garsaren.glow.common.util.R

/**
 * Night-mode helper of a Lottie view: besides the background (see [NightModeHelper]) it tints
 * the whole animation with the view's `nightColor` while night, and takes the tint off for day.
 */
class NightModeLottieView : NightModeHelper<LottieAnimationView>() {

    /** Colour filter of the animation while night, from `nightColor`; null when not set. */
    private var nightColor: Int? = null

    override fun readAttributes(attributes: TypedArray) {
        super.readAttributes(attributes)
        nightColor = if (attributes.hasValue(R.styleable.DayNight_nightColor)) {
            attributes.getColor(R.styleable.DayNight_nightColor, 0)
        } else {
            null
        }
    }

    override fun onNightModeChanged(view: LottieAnimationView, isNightMode: Boolean) {
        super.onNightModeChanged(view, isNightMode)
        if (isNightMode) {
            val accurateNightColor = nightColor
            if (accurateNightColor != null) {
                // Posted so the color applies on the view's next queue pass, fetching the target
                // again then.
                getTarget()?.post {
                    getTarget()?.setColor(accurateNightColor)
                }

            }
        } else if (nightColor != null) {
            getTarget()?.post {
                getTarget()?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, null as LottieValueCallback<ColorFilter>?)
            }
        }
    }
}
