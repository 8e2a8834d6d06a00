// Stand-in for the image viewer library the app calls as SheetLauncher/SheetBuilder (not served by any
// registry): opens ImagePreviewerActivity with the images of the request. Only the members the app calls.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat

/**
 * Opens the full-screen image previewer ([ImagePreviewerActivity]).
 */
object SheetLauncher {
    /**
     * The request waiting for its previewer screen. A callback can't travel in an Intent, so the
     * screen takes it from here once it is created; a newer request replaces an unclaimed one.
     */
    private var pending: SheetBuilder? = null

    /**
     * Fills a [SheetBuilder] with [builder] and opens the previewer with it, growing out of the
     * builder's anchor view when one is set. Nothing opens when no address is given.
     */
    fun launch(context: Context, builder: SheetBuilder.() -> Unit) {
        val request = SheetBuilder().apply(builder)
        if (request.urls.isEmpty()) return
        pending = request
        val intent = Intent(context, ImagePreviewerActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val anchor = request.anchor
        if (anchor != null && anchor.width > 0 && anchor.height > 0) {
            val options = ActivityOptionsCompat.makeScaleUpAnimation(anchor, 0, 0, anchor.width, anchor.height)
            context.startActivity(intent, options.toBundle())
        } else {
            context.startActivity(intent)
        }
    }

    /** Hands the waiting request to the previewer screen (once); null when there is none. */
    internal fun takePending(): SheetBuilder? = pending.also { pending = null }
}
