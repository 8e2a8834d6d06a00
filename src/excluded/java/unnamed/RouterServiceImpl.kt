package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.business.router.impl.RouterTransferActivity

@ServiceImpl(DeepLinkHandler::class)
class RouterServiceImpl : DeepLinkHandler {

    override fun jumpToLink(context: Context, link: String, bundle: Bundle) {
        RouterTransferActivity.jumpToLink(context, link, bundle)
    }

    override fun onEvent(event: AnalyticsEvent) {
        // Each forwarded event is tagged with the current page and whether this run began as a
        // cold or hot launch.
        event.params.put("event_page", PageTracker.currentPage())
        event.params.put("launch_type", if (LaunchEvents.isColdLaunch()) "cold" else "hot")
        LaunchEvents.onEvent(event)
    }

    override fun createIntent(context: Context, bundle: Bundle): Intent =
        RouterTransferActivity.createIntent(context, bundle)
}
