/*
 * Registered as the `DeepLinkHandler` service. Navigation and intent creation are delegated to
 * `RouterTransferActivity`, while analytics events are tagged with page and launch context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.business.router.impl.RouterTransferActivity

@ServiceImpl(DeepLinkHandler::class)
class RouterServiceImpl : DeepLinkHandler {

    override fun jumpToLink(context: Context, link: String, bundle: Bundle) {
        RouterTransferActivity.start(context, link, bundle)
    }

    /**
     * Adds the current page and the cold or hot launch type to the event, then stores it on
     * `AppLaunchReporter`, replacing any earlier event.
     */
    override fun onEvent(event: AnalyticsEvent) {
        event.params.put("event_page", RouterHelper.currentPageName())
        event.params.put("launch_type", if (AppLaunchReporter.coldStart) "cold" else "hot")
        AppLaunchReporter.launchEvent = event
    }

    override fun createIntent(context: Context, bundle: Bundle): Intent =
        RouterTransferActivity.createIntent(context, bundle)
}
