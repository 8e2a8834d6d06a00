/*
 * Registered through ServiceImpl as the WebPageLauncher; startWebPage has an empty body.
 */
package unnamed

import android.content.Context

@ServiceImpl(WebPageLauncher::class)
class DefaultWebPageOpener : WebPageLauncher {

    override fun startWebPage(context: Context, url: String, title: String, transparent: Boolean) {
    }
}
