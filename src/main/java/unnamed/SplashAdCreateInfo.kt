package unnamed

import android.app.Activity
import android.view.ViewGroup

/**
 * 创建一个广告时会需要的信息
 */
data class SplashAdCreateInfo(val activity: Activity, val containerView: ViewGroup)
