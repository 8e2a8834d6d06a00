package unnamed

import android.content.Context
import com.garsaren.glow.business.web.impl.ui.WebActivity

/**
 * The WebPageLauncher registered first: opens the page in the app's own [WebActivity].
 */
@ServiceImpl(WebPageLauncher::class)
class PrimaryWebPageLauncher : WebPageLauncher {
    override fun startWebPage(context: Context, url: String, title: String, transparent: Boolean) {
        WebActivity.start(context, url, title, transparent)
    }
}
