package unnamed

import com.airbnb.lottie.LottieAnimationView

class NightModeLottieView :
    BaseNightModeView<LottieAnimationView>(),
    NightModeAware {

    override fun setIsNightMode(isNightMode: Boolean) {
        super.setIsNightMode(isNightMode)
        if (isNightMode) {
            val accurateNightColor = getNightColor()
            if (accurateNightColor != null) {
                // Posted so the color applies on the view's next queue pass, fetching the target
                // again then.
                getNightModeTarget()?.post {
                    getNightModeTarget()?.setColor(accurateNightColor)
                }

            }
        }
    }
}
