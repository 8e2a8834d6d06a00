/*
 * Declares how a deep link is opened, how its Intent is built, and how analytics events are
 * reported.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle

interface DeepLinkHandler {
    // 处理跳转
    fun jumpToLink(context: Context, link: String, bundle: Bundle = Bundle())

    // 创建 Intent
    fun createIntent(context: Context, bundle: Bundle): Intent

    fun onEvent(event: AnalyticsEvent)
}
