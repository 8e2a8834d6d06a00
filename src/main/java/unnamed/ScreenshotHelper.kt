package unnamed

import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

/**
 * Screenshots on the multi-select page: while the page is resumed, a new screenshot in the media
 * store offers the selected messages as a long image instead (or, with nothing selected, tells
 * the user to select messages first). Only works when the app may read images; it never asks.
 * Listening follows the fragment's view: it stops on pause and ends when the view is destroyed.
 */
class ScreenshotHelper : DelegateContracts.ScreenshotDelegate {

    private var fragment: MultiSelectConversationFragment? = null
    private var observer: ContentObserver? = null
    private var resumedAt = 0L
    private var dialogShowing = false
    /** Each screenshot file is reacted to once, even when several change events report it. */
    private val handledPaths = HashSet<String>()

    override fun MultiSelectConversationFragment.registerScreenshot() {
        fragment = this
        val mediaObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                onMediaChanged()
            }
        }
        observer = mediaObserver
        val resolver = requireContext().applicationContext.contentResolver
        viewLifecycleOwner.onResume {
            resumedAt = System.currentTimeMillis()
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
        }
        viewLifecycleOwner.onPause {
            resumedAt = 0L
            resolver.unregisterContentObserver(mediaObserver)
        }
        viewLifecycleOwner.onDestroy {
            fragment = null
            observer = null
        }
    }

    override fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    private fun onMediaChanged() {
        val page = fragment ?: return
        if (resumedAt == 0L || dialogShowing || !page.isSafeForUI()) return
        val context = page.requireContext()
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return
        val path = latestImagePath(context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ?: return
        if (!handledPaths.add(path)) return
        if (page.viewModel.selectedItems.value.isNullOrEmpty()) {
            ContextUtils.toastResource(R.string.min_multi_select_tip_to_long_image)
        } else {
            page.onShareClicked()
        }
    }

    /**
     * The path of the newest image if it is a screenshot taken after the page was resumed (its
     * path holds one of [ScreenshotMonitor.keywords]); null otherwise.
     */
    private fun latestImagePath(resolver: android.content.ContentResolver, uri: Uri): String? {
        return try {
            resolver.query(
                uri, ScreenshotMonitor.mediaColumns, null, null,
                "${MediaStore.Images.ImageColumns.DATE_ADDED} desc"
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                val taken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN))
                path?.takeIf {
                    taken >= resumedAt && ScreenshotMonitor.keywords.any { word -> it.contains(word, true) }
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
