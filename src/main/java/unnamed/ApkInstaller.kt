package unnamed

import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** MIME type of an Android package, as the system installer expects it. */
private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

/**
 * Hands this APK file to the system installer and reports through [onResult] whether an
 * installer was started. It reports false (and starts nothing) when the file is missing, when the
 * app declares no FileProvider under `<package>.fileprovider` for it, or when no activity can
 * install packages; the caller then falls back (e.g. opens the download URL).
 */
fun File.installWhenReady(onResult: (Boolean) -> Unit) {
    val context = AppHolder.instance.context
    if (!exists() || length() == 0L) {
        onResult(false)
        return
    }
    val uri = try {
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
    } catch (e: Exception) {
        // No provider declared for this path.
        null
    }
    if (uri == null) {
        onResult(false)
        return
    }
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, APK_MIME_TYPE)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val started = try {
        if (intent.resolveActivity(context.packageManager) == null) {
            false
        } else {
            context.startActivity(intent)
            true
        }
    } catch (e: Exception) {
        false
    }
    onResult(started)
}
