/*
 * Declares how to open a web page by URL and title; transparent defaults to false.
 */
package unnamed

import android.content.Context

interface WebPageLauncher {
    fun startWebPage(context: Context, url: String, title: String, transparent: Boolean = false)
}
