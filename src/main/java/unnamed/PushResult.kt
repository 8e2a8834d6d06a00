package unnamed

import com.garsaren.glow.common.bean.push.PushData

/**
 * What the IM push receiver hands to the registered [ContextDataListener] for one arriving push:
 * either a push the app should show itself ([isShowInApp] with its [pushData]), or a push it
 * leaves alone, with [pushDescri] saying why.
 */
data class PushResult(
    /** True when the app shows this push in-app itself instead of the system notification. */
    val isShowInApp: Boolean = false,
    /** The push content to show; null when nothing is shown. */
    val pushData: PushData? = null,
    /** Human-readable reason the push was not shown in-app; null when it is shown. */
    val pushDescri: String? = null,
)
