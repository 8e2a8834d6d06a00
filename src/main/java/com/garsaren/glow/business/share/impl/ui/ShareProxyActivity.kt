/*
 * Runs a single share through the UMeng share API from a short-lived activity. launch stores the
 * content in a companion slot and starts the activity, and onCreate takes it once and builds the
 * media for its share type. It then sets the platform and a callback and starts the share. The
 * callback closes the activity soon after the share starts or fails, resets the share dialog's
 * registered listener, and posts ShareErrorRunnable on failure.
 */
package com.garsaren.glow.business.share.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.business.share.impl.R
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import unnamed.UserService
import unnamed.ShareDialogFragment
import unnamed.ShareErrorRunnable
import unnamed.ShareProxyContent
import unnamed.ShareType
import unnamed.ContextUtils
import unnamed.Logger2
import unnamed.ServiceLocator
import unnamed.ThreadUtils
import unnamed.buildShareNpcUrl

class ShareProxyActivity : BaseActivity() {

    /**
     * Calls onReset on the fragment registered with ShareDialogFragment, if there is one, then
     * clears the registration. It is posted 1000 ms after onStart and removed again in onError.
     */
    private val clearRunnable = Runnable {
        val fragment = ShareDialogFragment.getListener()?.get()
        fragment?.onReset()
        ShareDialogFragment.setListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to UMShareAPI so that platforms returning through an activity result
        // can report back to the share callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        Logger2.e(TAG) { "onActivityResult resultCode:$resultCode" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The slot is emptied on read, so a recreated instance of this activity gets null and
        // finishes at once.
        val shareProxyContent = takeContent()
        if (shareProxyContent == null) {
            finish()
            return
        }
        val shareAction = ShareAction(ContextUtils.getFragmentActivity(this))
        when (shareProxyContent.shareType) {
            ShareType.Memory,
            ShareType.ConversationScreenshot,
            ShareType.ConversationLong -> {
                when {
                    // A Uri takes priority over a bitmap, and only the Uri branch hands the share
                    // to the system share sheet through bySystem.
                    shareProxyContent.conversationUri != null -> {
                        shareAction.withMedia(UMImage(this, shareProxyContent.conversationUri!!))
                        shareAction.bySystem()
                    }
                    shareProxyContent.conversationBmp != null -> {
                        shareAction.withMedia(UMImage(this, shareProxyContent.conversationBmp))
                    }
                    else -> {
                        // With no image to share, the activity closes and ShareErrorRunnable runs
                        // on the main handler 500 ms later.
                        finish()
                        ThreadUtils.mainHandler.postDelayed(ShareErrorRunnable, 500)
                        return
                    }
                }
            }
            ShareType.Npc -> {
                // An Npc share without npc data fails the same way as an image share with no
                // image.
                if (shareProxyContent.npc == null) {
                    finish()
                    ThreadUtils.mainHandler.postDelayed(ShareErrorRunnable, 500)
                    return
                } else {
                    // Builds a web link whose title uses the npc name and whose description uses
                    // the name and description, with the profile value as the thumbnail.
                    val shareUrl = shareProxyContent.buildShareNpcUrl()
                    val shareWebUrl = UMWeb(shareUrl)
                    shareWebUrl.title =
                        ContextUtils.getString(R.string.share_npc_h5_title, shareProxyContent.npc!!.name)
                    shareWebUrl.description =
                        ContextUtils.getString(
                            R.string.share_npc_h5_desc,
                            shareProxyContent.npc!!.name,
                            shareProxyContent.npc!!.description
                        )
                    shareWebUrl.setThumb(UMImage(this, shareProxyContent.npc!!.profile))
                    shareAction.withMedia(shareWebUrl)
                }
            }
            ShareType.Glow -> {
                // The link, title and description come from the app setting on the first
                // registered UserService, and the thumbnail is a bundled drawable.
                val shareConfig = ServiceLocator.getFirst(UserService::class.java).getAppSetting().recoUserShareConfig
                val shareWebUrl = UMWeb(shareConfig.shareUrl)
                shareWebUrl.title = shareConfig.title
                shareWebUrl.description = shareConfig.description
                shareWebUrl.setThumb(UMImage(this, R.drawable.share_ic))
                shareAction.withMedia(shareWebUrl)
            }
            else -> {
            }
        }
        // Every share type that was not finished above reaches here, including types that matched
        // the empty branch and set no media.
        shareAction.setPlatform(shareProxyContent.platform)
        shareAction.setCallback(object : UMShareListener {

            override fun onCancel(p0: SHARE_MEDIA?) {
                Logger2.e(TAG) { "onCancel $p0" }
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                Logger2.e(TAG) { "onError $p0 $p1" }
                // Cancels the pending listener reset, so after an error only ShareErrorRunnable
                // runs.
                ThreadUtils.mainHandler.removeCallbacks(clearRunnable)
                if (!isFinishing) {
                    finish()
                }
                ThreadUtils.mainHandler.postDelayed(ShareErrorRunnable, 500)
            }

            override fun onResult(p0: SHARE_MEDIA?) {
                Logger2.e(TAG) { "onResult $p0" }
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                Logger2.e(TAG) { "onStart $p0" }
                // Once the share UI starts, the activity finishes after 500 ms and the dialog
                // listener is reset after 1000 ms.
                ThreadUtils.mainHandler.postDelayed(clearRunnable, 1000)
                ThreadUtils.mainHandler.postDelayed({
                    if (!isFinishing) {
                        finish()
                    }
                }, 500)
            }
        })
        shareAction.share()
    }

    companion object {

        /**
         * Holds the content between launch and onCreate, so a second launch before onCreate
         * replaces the first content.
         */
        private var pendingContent: ShareProxyContent? = null

        private fun takeContent(): ShareProxyContent? {
            // also returns the stored value before the slot is cleared, so each content is handed
            // out once.
            return pendingContent.also {
                this.pendingContent = null
            }
        }

        private fun saveContent(content: ShareProxyContent) {
            this.pendingContent = content
        }

        private const val TAG = "GlowShare"
        fun launch(context: Context, content: ShareProxyContent) {
            Logger2.e(TAG) { "start share $content" }
            saveContent(content)
            val intent = Intent(context, ShareProxyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
