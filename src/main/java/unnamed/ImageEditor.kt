/*
 * Fetches a remote image, copies it into the app cache and opens a square UCrop session on it,
 * then writes the crop result into the screen's avatar view model when the activity result comes
 * back. editImage suspends on the Glide download callback, prepares the source and output cache
 * URIs, and stores the output URI in pendingUri so handleActivityResult can fall back to it when
 * the result intent carries no data. The companion holds standalone helpers: autoCropImage cuts a
 * square from portrait bitmaps using a fractional or pixel rectangle, and the cache and download
 * functions are shared with editImage. The MediaStore helpers insert and fill public Pictures/Glow
 * image entries, with different fields below and from API 29.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one pending crop output at a time; each editImage call clears it before downloading, so
 * only the latest request's URI can serve as the fallback.
 */
class ImageEditor: TagEditListener {
    /**
     * Set only after startUCrop returns without throwing, and cleared when a CROP_REQUEST_CODE
     * result uses it.
     */
    private var pendingUri: Uri? = null

    override fun BaseScreenFragment.editImage(url: String) {
        // Runs on the fragment's lifecycle scope, so the download-and-crop sequence is cancelled
        // if that lifecycle ends; a fragment with no context does nothing.
        lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
            val context = this@editImage.context ?: return@launch
            pendingUri = null
            // Bridges the callback-based download into the coroutine: the continuation resumes
            // once, with the absolute file path on success or null on failure.
            val localPath = suspendCoroutine<String?> {
                downloadImage(context, url) { path -> it.resumeWith(Result.success(path)) }
            }
            // A failed download leaves pendingUri null and starts no crop.
            if (localPath.isNotNullOrEmpty()) {
                try {
                    // The cache file name is the URL's last path segment, so two URLs that end the
                    // same way use one cache file, which is rewritten from the download each time.
                    val fileName = url.substring(url.lastIndexOf("/") + 1)

                    //1、加载原始图到缓存
                    val cachedUri = copyToCache(localPath!!, fileName)
                    //2、生成导出文件
                    val cropUri = createCacheUri("crop_${System.currentTimeMillis() / 1000}_$fileName")
                    //3、剪切图片
                    startUCrop(this@editImage, cachedUri, cropUri)

                    // If copyToCache or startUCrop throws, this line is skipped and the catch
                    // below leaves pendingUri null.
                    pendingUri = cropUri
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns true when the result belongs to one of the two crop flows; any other request code,
     * or a result that isn't RESULT_OK, returns false.
     */
    override fun handleActivityResult(
        fragment: BaseScreenFragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        if (requestCode == CROP_REQUEST_CODE && resultCode == RESULT_OK) {
            // Prefers the URI carried by the result intent and falls back to the output URI saved
            // by editImage; either way the view model gets its string form.
            val uri = data?.data?.toString() ?: pendingUri?.toString()
            if (uri != null) {
                // The safe cast yields null for view models that don't implement
                // AvatarViewActions; nothing is written then, but pendingUri is still cleared.
                val viewModel = fragment.viewModel as? NpcAvatarContract.AvatarViewActions
                viewModel?.avatarUrl?.value = uri

                pendingUri = null
            }
            // True even when neither URI was available, so the result still counts as handled.
            return true
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            data.let {
                val viewModel = fragment.viewModel as? NpcAvatarContract.AvatarViewActions
                // UCrop.getOutput reads the output URI from the result intent; if it is missing,
                // avatarUrl is set to null.
                viewModel?.avatarUrl?.value = UCrop.getOutput(it)?.toString()

                // The finish event is tracked only when the description LiveData already holds a
                // value; pendingUri is left as it is in this branch.
                val desc = viewModel?.descLiveData?.value
                if (desc != null) {
                    val sessionId = desc.taskId
                    val templeId = desc.materialId ?: ""
                    val engineName = desc.styleData
                    // Event parameters come from the view model only when it is also an
                    // AvatarDescSource; otherwise a default UgcEventParams is sent.
                    val eventParams =
                        viewModel.let { vm -> if (vm is AvatarDescSource) vm else null }?.eventParams
                            ?: UgcEventParams()

                    PortraitEventTracker.trackPortraitTailorFinish(
                        sessionId,
                        templeId,
                        engineName,
                        eventParams,
                    )
                }
            }
            return true
        }
        return false
    }

    /**
     * Looks up an existing MediaStore image by display name, and only below API 29. It returns
     * null on API 29 and above, when no row matches, when the query gives no cursor, or when
     * anything throws.
     */
    @SuppressLint("Range")
    fun getPendingUri(filename: String): Uri? {
        val contentResolver = AppHolder.instance.application.contentResolver
        if (Build.VERSION.SDK_INT < 29) {
            try {
                val selection = MediaStore.Images.Media.DISPLAY_NAME + "=?"
                val cursor =
                    contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME),
                        selection,
                        arrayOf(filename),
                        null
                    ) ?: return null
                // use closes the cursor on every path; only the first row's _ID is read, so
                // duplicate display names resolve to whichever row the provider returns first.
                return cursor.use {
                    if (it.count > 0) {
                        it.moveToFirst()
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            it.getInt(it.getColumnIndex(MediaStore.Images.Media._ID)).toLong()
                        )
                    } else null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Inserts a new MediaStore image row named filename and returns its content URI together with
     * the values used, so copyToMediaStore can apply them again after writing. Returns (null,
     * null) when the Pictures/Glow directory can't be created below API 29; the URI is null when
     * insert returns null.
     */
    private fun createMediaStoreEntry(filename: String): Pair<Uri?, ContentValues?> {
        val timestamp = (System.currentTimeMillis() / 1000)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_ADDED, timestamp)
            put(MediaStore.Images.Media.DATE_MODIFIED, timestamp)
            // From API 29 the row is placed by relative path under Pictures/Glow; older versions
            // need an absolute path in DATA, so the directory is created first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.IS_PENDING, 0)
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Glow")
            } else {
                val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Glow")
                if (!directory.exists() && !directory.mkdirs()) {
                    return Pair(null, null)
                }
                val file = File(directory, filename)
                put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        }
        return Pair(AppHolder.instance.application.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), values)
    }

    private fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
        // Both streams are closed by use. Read and write errors are rethrown to the caller.
        inputStream.use { input ->
            runCatching {
                outputStream.use { output ->
                    val buffer = ByteArray(4 * 1024) // buffer size
                    // Reads until read returns -1, and each write uses byteCount, so a short final
                    // read of, say, 1,000 bytes into the 4,096-byte buffer writes only those 1,000
                    // bytes.
                    while (true) {
                        val byteCount = input.read(buffer)
                        if (byteCount == -1) break
                        output.write(buffer, 0, byteCount)
                    }
                    output.flush()
                }
            }.getOrThrow()
        }
    }

    /**
     * Creates a public MediaStore entry for dstFile and streams srcFile's bytes into it, returning
     * the new content URI. Returns null when the entry couldn't be created or any step throws;
     * context is used only for the media scanner broadcast below API 29.
     */
    private fun copyToMediaStore(
        context: Context,
        srcFile: String,
        dstFile: String
    ): Uri? {
        val (uri, values) = createMediaStoreEntry(dstFile)
        val contentResolver = AppHolder.instance.application.contentResolver

        return uri?.let {
            try {
                // The source is read through the resolver with a file URI, and the update
                // afterwards rewrites the row with the same values from createMediaStoreEntry.
                contentResolver.openOutputStream(uri)?.use { os ->
                    copyStream(contentResolver.openInputStream(Uri.fromFile(File(srcFile)))!!, os)
                    // 更新内容
                    contentResolver.update(uri, values, null, null)

                    // Below API 29 the scanner broadcast asks the system to index the new file;
                    // newer versions skip it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                }
                uri
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * Configures UCrop for a fixed 1:1 crop under a circular dimmed overlay, with grid, frame and
     * bottom controls hidden and a result of at most 512×512 px. It starts from the host activity,
     * so the result arrives there with UCrop.REQUEST_CROP, which handleActivityResult's second
     * branch matches.
     */
    private fun startUCrop(
        fragment: BaseScreenFragment,
        sourceUri: Uri,
        outputUri: Uri
    ) {
        val ucrop =
            UCrop.of(
                sourceUri,
                outputUri
            )

        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        // The three arguments set the allowed gestures for UCrop's scale, rotate and aspect-ratio
        // tabs; only the first tab allows any gesture, and only scaling.
        options.setAllowedGestures(
            UCropActivity.SCALE,
            UCropActivity.NONE,
            UCropActivity.NONE
        )
        options.setShowCropGrid(false)
        options.setHideBottomControls(true)
        options.setShowCropFrame(false)
        options.withAspectRatio(1f, 1f)
        ucrop.withOptions(options)
        ucrop.withMaxResultSize(512, 512)
        ucrop.start(fragment.requireActivity())
    }

    /**
     * Crops through the system crop intent instead, started from the fragment with
     * CROP_REQUEST_CODE, which handleActivityResult checks first. It asks for a 1:1, 512×512 JPEG
     * written to outputUri and grants read and write access to the URIs attached to the intent.
     */
    private fun startSystemCrop(
        fragment: BaseScreenFragment,
        sourceUri: Uri,
        outputUri: Uri
    ) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(sourceUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 512)
        intent.putExtra("outputY", 512)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("output", outputUri)
        intent.clipData = ClipData.newRawUri("output", sourceUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        fragment.startActivityForResult(intent, CROP_REQUEST_CODE)
    }

    companion object {
        const val CROP_REQUEST_CODE = 123
        /**
         * Fractional crop boxes for autoCropImage. Every coordinate, top included, is multiplied
         * there by the bitmap width, and bottom is never read; for DEFAULT_CROP_RECT on a 1000 px
         * wide bitmap that gives x ≈ 180, y ≈ 53 and a square side of about 640, so the square
         * ends near y 693.
         */
        val DEFAULT_CROP_RECT = RectF(0.18f, 0.053f, 0.82f, 0.693f)
        val CIRCLE_CROP_RECT = RectF(0.286f, 0.106f, 0.714f, 0.532f)

        /**
         * Crops a square from portrait images only and reports the resulting URI and pixel box
         * through onEnd. onEnd gets (null, null) if the fragment has no context, the original url
         * and a full-image box for images at least as wide as tall, or null and whatever box was
         * filled if loading, cropping or saving throws.
         */
        fun Fragment.autoCropImage(url: String, cropRect: RectF, cropRectPx: Rect? = null, onEnd: (Uri?, Rect?) -> Unit) {
            lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
                val context = this@autoCropImage.context ?: return@launch run {
                    onEnd(null, null)
                }
                val cropRectOut = Rect()
                // Glide's blocking submit().get() and the JPEG write run inside withContext on the
                // primary dispatcher; onEnd runs after control returns to the launch context.
                val result = withContext(AsyncHandlers.getPrimaryDispatcher()) {
                    try {
                        val bitmap = Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .submit()
                            .get()

                        if (bitmap.width < bitmap.height) {
                            var size = 0
                            var x = 0
                            var y = 0
                            // cropRectPx is used only when its top-left corner lies inside the
                            // bitmap and it has a positive size. For example, on an 800 px wide
                            // bitmap, left 100, right 900 and top 50 give x 100, y 50 and size
                            // 700; the box's own height is never used.
                            var setting = cropRectPx?.takeIf {
                                bitmap.width > it.left && it.left >= 0 && bitmap.height > it.top && it.top >= 0 && it.width() > 0 && it.height() > 0
                            }
                            setting?.run {
                                // Crop width is clamped to the bitmap's right edge
                                size = right.coerceAtMost(bitmap.width) - left
                                x = left
                                y = top
                            }
                            if (setting == null) {
                                size = (bitmap.width.toFloat() * (cropRect.right - cropRect.left)).toInt()
                                x = (bitmap.width.toFloat() * cropRect.left).toInt()
                                y = (bitmap.width.toFloat() * cropRect.top).toInt()
                            }

                            // createBitmap throws when y + size exceeds the bitmap height, and the
                            // catch turns that into a null result with an all-zero box.
                            val cropped = Bitmap.createBitmap(bitmap, x, y, size, size)
                            cropRectOut.left = x
                            cropRectOut.right = x + size
                            cropRectOut.top = y
                            cropRectOut.bottom = y + size

                            // The name is epoch seconds plus the URL's last segment, so two crops
                            // of the same URL within one second write to the same cache file.
                            val cropFilename = "${System.currentTimeMillis() / 1000}_${url.substring(url.lastIndexOf("/") + 1)}"
                            val croppedFile = File(context.cacheDir, cropFilename)
                            val stream = FileOutputStream(croppedFile)
                            cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            stream.flush()
                            stream.close()
                            Uri.fromFile(croppedFile)
                        } else {
                            cropRectOut.left = 0
                            cropRectOut.right = bitmap.width
                            cropRectOut.top = 0
                            cropRectOut.bottom = bitmap.height
                            // Landscape and square images are not cropped: the URL itself is
                            // parsed and returned, with a box covering the whole bitmap.
                            Uri.parse(url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                onEnd(result, cropRectOut)
            }
        }

        /**
         * Downloads url into a file through Glide and passes the local path to callback, or null
         * on failure. Both listener methods return false, so Glide still passes the result or
         * error on to its target.
         */
        fun downloadImage(context: Context, url: String, callback: (String?) -> Unit) {
            Glide
                .with(context)
                .asFile()
                .load(url)
                .listener(object : RequestListener<File?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File?>, isFirstResource: Boolean
                    ): Boolean {
                        callback.invoke(null)
                        return false
                    }

                    override fun onResourceReady(
                        resource: File, model: Any,
                        target: Target<File?>?, dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        callback.invoke(resource.absolutePath)
                        return false
                    }

                })
                .submit()
        }

        /**
         * Returns a file URI for filename in the app cache only if that file already exists;
         * otherwise null.
         */
        fun findCacheUri(filename: String): Uri? {
            val context = AppHolder.instance.application
            val dstFile = File(context.cacheDir, filename)
            return if (dstFile.exists()) Uri.fromFile(dstFile) else null
        }

        /**
         * Builds the file URI only and creates no file, so the UCrop output used in editImage
         * first exists once the crop writes it.
         */
        fun createCacheUri(filename: String): Uri {
            val context = AppHolder.instance.application
            return Uri.fromFile(File(context.cacheDir, filename))
        }

        /**
         * Copies srcFile byte for byte into the cache under dstFile, truncating any existing file
         * of that name, and returns its file URI. A missing source makes FileInputStream throw,
         * which editImage catches.
         */
        fun copyToCache(srcFile: String, dstFile: String): Uri {
            val context = AppHolder.instance.application
            val dstCacheFile = File(context.cacheDir, dstFile)
            val srcCacheFile = File(srcFile)
            val input = FileInputStream(srcCacheFile)
            val output = FileOutputStream(dstCacheFile)
            var index = 0
            val bytes = ByteArray(1024)
            while (true) {
                index = input.read(bytes)
                // read returns -1 only at end of stream; a count of 0 is still written and adds
                // nothing.
                if (index > -1) {
                    output.write(bytes, 0, index)
                } else break
            }
            output.flush()
            output.close()
            input.close()
            return Uri.fromFile(dstCacheFile)
        }
    }
}
