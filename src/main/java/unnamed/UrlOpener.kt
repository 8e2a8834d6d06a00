package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in whatever app handles it (usually the browser). Returns false, without throwing,
 * when the URL is blank or no app can open it.
 */
fun Context.openUrl(url: String): Boolean {
    if (url.isBlank()) return false
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (this !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}
