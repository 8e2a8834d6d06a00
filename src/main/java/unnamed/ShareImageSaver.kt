package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a share image to disk: to the gallery for "save image", or to the app's cache for
 * handing to another app. Both block, so call them off the main thread; both return null (and
 * write nothing lasting) when there is no bitmap or the write fails.
 */
object ShareImageSaver {

    private const val CACHE_DIR = "share"
    private const val ALBUM_DIR = "Glow"

    /**
     * Saves [bitmap] as a PNG in the gallery (Pictures/Glow) and returns its content Uri.
     */
    @WorkerThread
    @JvmStatic
    fun saveToGallery(context: Context, bitmap: Bitmap?): Uri? {
        bitmap ?: return null
        val name = "glow_share_${System.currentTimeMillis()}.png"
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_DIR)
            }
        }
        val uri = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        } ?: return null
        return try {
            val written = resolver.openOutputStream(uri)?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            } ?: false
            if (written) uri else {
                resolver.delete(uri, null, null)
                null
            }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }

    /**
     * Saves [bitmap] as a PNG under the app's cache (cache/share) and returns the file. Earlier
     * share files there are removed first, so the cache holds one share image at most.
     */
    @WorkerThread
    @JvmStatic
    fun saveToCache(context: Context, bitmap: Bitmap?): File? {
        bitmap ?: return null
        val dir = File(context.cacheDir, CACHE_DIR)
        if (!dir.exists() && !dir.mkdirs()) return null
        dir.listFiles()?.forEach { it.delete() }
        val file = File(dir, "share_${System.currentTimeMillis()}.png")
        return try {
            val written = FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            if (written) file else {
                file.delete()
                null
            }
        } catch (e: Exception) {
            file.delete()
            null
        }
    }
}
