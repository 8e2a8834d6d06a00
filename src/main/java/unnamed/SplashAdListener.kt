package unnamed

import android.view.View
import com.garsaren.glow.common.bean.ad.AdBean

/** Hears how a splash ad request ends. */
interface SplashAdListener {
    /** The ad shown ended through [type]: skipped, timed out or clicked. */
    fun onSplashAdDisplayEnd(type: SplashAdEventType)

    /**
     * The request finished: [adView] and [adBean] are the ad shown, and [blockJumpedToMainUI] is true
     * only when the ad is on screen, so the host waits for onSplashAdDisplayEnd before navigating.
     */
    fun onSplashAdLoaded(adView: View?, adBean: AdBean?, blockJumpedToMainUI: Boolean)
}
