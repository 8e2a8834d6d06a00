// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which is not
// served. Only the constructors the app calls: an image to share from a file, a bitmap, a web
// address or a drawable resource. ShareAction turns it into a file (bitmaps and drawables are
// written as PNG under the app's cache dir, in "umshare") to hand to the system share sheet.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class UMImage private constructor(
    context: Context,
    private val file: File?,
    private val bitmap: Bitmap?,
    /** The image's web address, when it was made from one. */
    internal val url: String?,
    @DrawableRes private val resId: Int
) {
    private val appContext: Context = context.applicationContext ?: context

    /** An image stored in [file]. */
    constructor(context: Context, file: File) : this(context, file, null, null, 0)

    /** The image [bitmap]. */
    constructor(context: Context, bitmap: Bitmap) : this(context, null, bitmap, null, 0)

    /** An image at the web address [url]; it is shared as its address. */
    constructor(context: Context, url: String?) : this(context, null, null, url, 0)

    /** The drawable resource [resId]. */
    constructor(context: Context, @DrawableRes resId: Int) : this(context, null, null, null, resId)

    /**
     * The image as a local file, or null for a web image (or an unreadable drawable). Bitmaps and
     * drawables are written to a new PNG file in the cache each time.
     */
    internal fun toFile(): File? {
        if (file != null) return file
        val image = bitmap ?: drawableBitmap() ?: return null
        val dir = File(appContext.cacheDir, "umshare").apply { mkdirs() }
        val out = File(dir, "share_${System.currentTimeMillis()}_${System.nanoTime() % 1000}.png")
        return try {
            FileOutputStream(out).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out
        } catch (e: IOException) {
            null
        }
    }

    private fun drawableBitmap(): Bitmap? {
        if (resId == 0) return null
        val drawable = ContextCompat.getDrawable(appContext, resId) ?: return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return out
    }
}
