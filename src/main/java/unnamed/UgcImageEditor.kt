/*
 * Sends a remote image to an editing screen and feeds the edited result back into a fragment's
 * view model. registerEditImage has to run on the fragment before editImage is used, because it
 * sets the launcher that editImage reads. editImage downloads the image, copies it into the cache,
 * names a crop destination and launches the editor with both URIs. The result callback turns the
 * returned offset and size into a Rect and publishes it together with the output URI.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.edit.UgcEditActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UgcImageEditor : UgcImageEdit {
    private lateinit var editLauncher: ActivityResultLauncher<Intent>

    override fun PrivateAlbumCreateFragment.registerEditImage() {
        editLauncher = registerForActivityResult(UgcEditActivity.createContract()) { result ->
            val value = result.takeIf { it.resultCode == Activity.RESULT_OK }?.data ?: return@registerForActivityResult
            val uri: Uri = value.getParcelableExtra<Uri>("edit_output_uri") ?: return@registerForActivityResult
            val width = value.getIntExtra("edit_output_image_width", 0)
            val height = value.getIntExtra("edit_output_image_height", 0)
            val left = value.getIntExtra("edit_output_offset_x", 0)
            val top = value.getIntExtra("edit_output_offset_y", 0)
            // Rect takes right and bottom edges, so an offset of (10,20) with a 100x50 size gives
            // Rect(10,20,110,70). Any missing extra counts as 0.
            val srcRect = Rect(left, top, width + left, height + top)
            viewModel.cropResult.value = uri to srcRect
            PortraitEventTracker.trackNpcEnlargeClick(
                npcId = viewModel.npc.id,
                labelId = null,
                params = viewModel.eventParams
            )
        }
    }

    override fun BaseScreenFragment.editImage(url: String) {
        lifecycleScope.launch(AsyncHandlers.fastMainScope.immediate) {
            val context = this@editImage.context ?: return@launch
            // Suspends until the download callback fires; a null or empty path skips the edit
            // entirely.
            val downloadedPath: String? = suspendCoroutine { continuation ->
                ImageEditor.downloadImage(context, url) { newUrl ->
                    continuation.resume(newUrl)
                }
            }

            if (!downloadedPath.isNullOrEmpty()) {
                ContextUtils.runSafely {
                    // Keeps the text after the last slash, so .../a/b.jpg gives b.jpg. With no
                    // slash, lastIndexOf returns -1 and the whole url is kept.
                    val fileName = url.substring(url.lastIndexOf("/") + 1)
                    // The download is copied to the cache each time, replacing a file of that name.
                    val uri = ImageEditor.copyToCache(
                        downloadedPath,
                        fileName,
                    )
                    val srcUri = uri
                    // Whole seconds go into the destination name, so edits started in different
                    // seconds write to different crop files.
                    val timestamp = System.currentTimeMillis() / 1000
                    val dataUri = ImageEditor.createCacheUri("crop_${timestamp}_$fileName")
                    val dstUri = dataUri
                    val intent = Intent().apply {
                        putExtra(
                            "src_uri",
                            srcUri.toString(),
                        )
                        putExtra(
                            "dst_uri",
                            dstUri.toString(),
                        )
                    }
                    editLauncher.launch(intent)
                }
            }
        }
    }
}
