// Stand-in for the Umeng share SDK's share action (com.umeng.socialize.ShareAction), which is not
// served. Only the members the app calls. There are no platform SDKs here: share() hands the
// content to Android's share sheet with Intent.ACTION_SEND, straight to the platform's app when it
// is installed (and bySystem() was not asked for), otherwise through the system chooser. Images go
// as a content Uri from the app's FileProvider when it has one for the file, else as a file Uri;
// links go as text. The listener hears onResult once the sheet is open, or onError.
package com.umeng.socialize

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

class ShareAction(private val activity: Activity?) {

    private var image: UMImage? = null
    private var web: UMWeb? = null
    private var platform: SHARE_MEDIA? = null
    private var useSystemSheet = false
    private var listener: UMShareListener? = null

    /** Shares [image]; replaces any link set before. */
    fun withMedia(image: UMImage): ShareAction {
        this.image = image
        this.web = null
        return this
    }

    /** Shares the link [web]; replaces any image set before. */
    fun withMedia(web: UMWeb): ShareAction {
        this.web = web
        this.image = null
        return this
    }

    /** Always goes through the system chooser, whatever the platform. */
    fun bySystem(): ShareAction {
        useSystemSheet = true
        return this
    }

    /** The platform to share to; null lets the user choose. */
    fun setPlatform(platform: SHARE_MEDIA?): ShareAction {
        this.platform = platform
        return this
    }

    /** Receives the outcome of [share]. */
    fun setCallback(listener: UMShareListener?): ShareAction {
        this.listener = listener
        return this
    }

    /**
     * Opens the share sheet with the content. Calls onStart and onResult once it is open, or
     * onError if there is no activity, nothing to share, or no app can take it.
     */
    fun share() {
        val host = activity
        val target = platform
        if (host == null || host.isFinishing) {
            fail(target, IllegalStateException("no activity to share from"))
            return
        }
        val send = try {
            buildSendIntent(host)
        } catch (e: RuntimeException) {
            fail(target, e)
            return
        }
        if (send == null) {
            fail(target, IllegalStateException("nothing to share"))
            return
        }
        val pkg = target?.targetPackage
        val launch = if (!useSystemSheet && pkg != null && isInstalled(host, pkg)) {
            send.setPackage(pkg)
        } else {
            Intent.createChooser(send, null)
        }
        try {
            host.startActivity(launch)
        } catch (e: RuntimeException) {
            fail(target, e)
            return
        }
        listener?.onStart(target)
        listener?.onResult(target)
    }

    private fun buildSendIntent(context: Context): Intent? {
        web?.let { link ->
            return Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, link.title)
                .putExtra(Intent.EXTRA_TEXT, link.toText())
        }
        val picture = image ?: return null
        val file = picture.toFile()
        if (file == null) {
            val url = picture.url ?: return null
            return Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        }
        val uri = shareUri(context, file)
        return Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .also { it.clipData = ClipData.newRawUri(null, uri) }
    }

    /**
     * A content Uri from one of the app's FileProviders that covers [file], else a file Uri.
     */
    private fun shareUri(context: Context, file: File): Uri {
        val providers = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        providers?.filter { it.name.endsWith("FileProvider") }?.forEach { info ->
            for (authority in info.authority.orEmpty().split(';').filter { it.isNotBlank() }) {
                try {
                    return FileProvider.getUriForFile(context, authority, file)
                } catch (e: IllegalArgumentException) {
                    // This provider does not cover the file; try the next one.
                }
            }
        }
        return Uri.fromFile(file)
    }

    private fun isInstalled(context: Context, pkg: String): Boolean = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun fail(platform: SHARE_MEDIA?, error: Throwable) {
        Log.w("ShareAction", "share to $platform failed", error)
        listener?.onError(platform, error)
    }
}
