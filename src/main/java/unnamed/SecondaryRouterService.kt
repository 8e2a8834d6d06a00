package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The fallback link handler when the router module is absent: links open nothing and events are
 * sent as they are.
 */
@DefaultImpl(DeepLinkHandler::class)
class SecondaryRouterService : DeepLinkHandler {
    override fun jumpToLink(context: Context, link: String, bundle: Bundle) {}

    /** An empty intent carrying [bundle]. */
    override fun createIntent(context: Context, bundle: Bundle): Intent = Intent().putExtras(bundle)

    override fun onEvent(event: AnalyticsEvent) {
        event.send()
    }
}
