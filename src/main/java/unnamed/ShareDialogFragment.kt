/*
 * Shows a bottom-anchored share panel for a conversation screenshot, a long image, a memory, an
 * npc or a glow share, and sends the chosen action to platform sharing, link copying, gallery
 * saving or the long-image creator. The companion's show() stores a ShareParams in a static slot
 * and builds the fragment at once, and the fragment takes that slot during construction. bindView
 * then fills the preview and the platform list and animates the panel in. Each click handler
 * reports an analytics event through reportShareClick before handing off. Dismissal goes through
 * the bottomOut animation or straight to safeDismiss.
 */
package unnamed

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.share.impl.R
import com.garsaren.glow.business.share.impl.databinding.ShareDialogFragmentBinding
import com.garsaren.glow.business.share.impl.ui.ShareProxyActivity
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.safeDismiss
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import com.drakeet.multitype.MultiTypeAdapter

class ShareDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.share_dialog_fragment
    private var blurApplied = false
    /**
     * Runs while the constructor runs, so it takes whatever show() just stored and empties the
     * slot. An instance built when nothing is pending gets null, and onStart then dismisses it.
     */
    private var shareParams = takeShareParams()

    /**
     * Callers must have set platform before calling, because the map is built from it. For
     * example, an Npc share to QQ sends share_type "qq" and share_content 1. The `!!` relies on
     * every caller having already checked that shareParams is present.
     */
    private fun reportShareClick() {
        val params = shareParams!!
        val shareTypeStr = when (params.platform) {
            SHARE_MEDIA.WEIXIN -> "friend"
            SHARE_MEDIA.WEIXIN_CIRCLE -> "moments"
            SHARE_MEDIA.QQ -> "qq"
            else -> "link"
        }
        // The when covers every ShareSource value with no else branch, so a new source needs its
        // own code here.
        val shareContent: Int = when(params.shareType){
            ShareSource.ConversationScreenshot,ShareSource.ConversationLong -> 3
            ShareSource.Npc -> 1
            ShareSource.Glow -> 4
            ShareSource.Memory-> 2
        }
        val param=mutableMapOf<String,Any>(
            "share_type" to shareTypeStr,
            "share_content" to shareContent,
            "type" to "element_click",
            "event_page" to params.eventParams.page,
            "entrance" to params.eventParams.entrance,
        )
        // Ids of zero or below, like null ones, are left out of the event.
        params.eventParams.npcId?.let {
            if(it>0L)
                param["npc_id"] = it
        }
        params.eventParams.memoryAlbumId?.let {
            if(it>0L)
                param["memory_album_id"]=it
        }
        AnalyticsEvent("share_click", param).send()
    }

    /**
     * The blurApplied value is read only when the adapter is first used. bindView first uses it
     * after the screenshot branch may have set the flag, so the binders see the dark-mode choice.
     */
    val adapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                ShareItemBinder.Item::class.java,
                ShareItemBinder(blurApplied) { onShareItemClicked(it) }
            )
        }
    }

    override fun getTheme() = R.style.CommonDialog_Share

    override fun bindView(view: View): ViewBinding {
        val binding = ShareDialogFragmentBinding.bind(view).apply {
            fragment = this@ShareDialogFragment
            lifecycleOwner = this@ShareDialogFragment
        }

        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.BOTTOM)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and
            // wraps the panel's height at the bottom.
            window.setLayout(-1, -2)
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            // Together with watch-outside, this lets touches outside the panel reach the windows
            // behind it. The link-share branch clears both flags again.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            // Ignores back presses that follow within 500 ms of the last handled one
            var lastKeyTime = 0L
            // Returning true consumes the back key, and the dialog's own back handling does not
            // run. Other keys, and back presses inside the window, fall through.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - lastKeyTime > 500) {
                    lastKeyTime = System.currentTimeMillis()
                    onBackPressedDismiss()
                    true
                } else {
                    false
                }
            }
        }

        // If the platform list is null or empty, the rest is skipped. No preview or items are set,
        // and the panel is not animated in.
        shareParams?.let { params ->
            if (params.sharePlatforms.isNullOrEmpty()) {
                return@let
            }
            val shareType = params.shareType
            // Link shares hide the preview image, use their own window animation and make the
            // dialog modal again.
            if(shareType.isLinkShare()){
                binding.shareImageIv.visibility = View.GONE
                dialog?.window?.setWindowAnimations(R.style.ShareDialogAnimStyle)
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }else if(params.shareType==ShareSource.ConversationScreenshot){
                if(ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()){
                    // The flag set here changes only how the share item binders are built, through
                    // the adapter created below.
                    binding.root.applyNightMode(true)
                    blurApplied=true
                }
                with (params.conversationBmp!!) {
                    (binding.shareImageIv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                        "${width}:${height}"
                    binding.shareImageIv.setImageBitmap(this)
                }
                // Show the screenshot hint for three seconds when enabled in the config
                if(ServiceLocator.getFirst(UserService::class.java).getAppSetting().screenshotToast){
                    binding.shareAlertView.visibility = View.VISIBLE
                    binding.shareAlertView.postDelayed({
                        // The check is made because the hide runs 3 seconds later, when the
                        // fragment may already be gone.
                        if(isSafeForUI()){
                            binding.shareAlertView.visibility = View.GONE
                        }
                    },3_000)
                }
            }else if(shareType==ShareSource.ConversationLong||shareType==ShareSource.Memory){
                   // Same preview setup as the screenshot branch, without dark mode or the hint.
                   // The bitmap must be non-null for these sources.
                   with(params.conversationBmp!!){
                       (binding.shareImageIv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                           "${width}:${height}"
                       binding.shareImageIv.setImageBitmap(this)
                   }
            }
            adapter.items = params.sharePlatforms.map { ShareItemBinder.Item(it) }
            // A full refresh is needed because the item list is replaced as a whole.
            adapter.notifyDataSetChanged()
            // Animate the share panel in once the layout is about to be drawn
            binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself so the entry animation starts only once.
                    // Returning false cancels drawing for this frame, so the panel is not shown
                    // before bottomIn begins.
                    viewBinding.root.viewTreeObserver.removeOnPreDrawListener(this)
                    viewBinding.sharePanelLyt.bottomIn {
                    }
                    return false
                }
            })
        }
        return binding
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ShareDialog(requireContext(), theme).apply {
            // Routes the dialog's back callback through the same animated dismissal as the key
            // listener.
            setOnBackPressedListener { onBackPressedDismiss() }
        }
    }

    override fun onStart() {
        super.onStart()
        if (shareParams == null) {
            // Closes at once when no parameters were handed over, since every handler needs them.
            dismissFragment()
        }
    }

    /**
     * Safe to cast only because bindView always returns a ShareDialogFragmentBinding.
     */
    override val viewBinding: ShareDialogFragmentBinding
        get() = super.viewBinding as ShareDialogFragmentBinding

    fun onBackPressedDismiss() {
        // Both back paths arrive here, and the panel slides out before the dialog closes.
        animateOutAndDismiss()
    }

    private fun animateOutAndDismiss() {
        viewBinding.sharePanelLyt.bottomOut {
            // The listener is told to reset only after the exit animation ends. dismissFragment
            // then clears it.
            getListener()?.get()?.onReset()
            dismissFragment()
        }
    }

    private fun copyLinkAndClose() {
        val params = shareParams ?: return
        // A link can be built only from an npc or from the glow config, so other cases just close
        // without reporting.
        if (params.npc == null && params.shareType != ShareSource.Glow) {
            dismissFragment()
            return
        }
        reportShareClick()
        val text = if (params.shareType == ShareSource.Glow) {
            // Glow shares copy the configured link as is. Npc shares format the npc's name and the
            // url from buildShareNpcUrl into a string resource.
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().recoUserShareConfig.link
        } else {
            ContextUtils.getString(
                R.string.share_npc_copy_link,
                params.npc!!.name,
                params.buildShareNpcUrl()
            )
        }
        context?.let { copyToClipboard(it, text) }

        toastResource(R.string.copy_success_share_to_others)
        animateOutAndDismiss()
    }

    private fun dismissFragment() {
        // Drops the static listener reference so it does not outlive this dialog.
        sharedListener = null
        safeDismiss()
    }

    /**
     * Long image share from a conversation screenshot: opens the multi-message creator.
     */
    private fun shareLongImage() {
        val params = shareParams ?: return
        // This handler acts only for screenshot shares, the only source whose platform list
        // includes LongImage.
        if(params.shareType!=ShareSource.ConversationScreenshot) return
        val router = ServiceLocator.getFirst(MemoryRouter::class.java)
        val context = requireContext()
        // Without an npc bean the method returns and the dialog stays open. The profile falls back
        // to empty.
        val npcId = shareParams?.npc?.realBean?.toNpcBaseBean() ?: return
        val avatarUrl = shareParams?.npc?.profile ?: ""
        val eventParams = MultiMessageEventParam(
            "share_length_graph",
            "home_page",
            "home_chat"
        )
        val multiMessageParam = MultiMessageParam(
            type = ConversationCreateType.CREATE_LONG_IMAGE,
            npcBean = npcId,
            npcBackground = avatarUrl,
            eventParam = eventParams
        )
        router.showMultiMessage(context, multiMessageParam)
        // Closes without the exit animation and without clearing sharedListener, unlike
        // animateOutAndDismiss.
        safeDismiss()
    }

    private fun saveToLocal() {
        // Link shares have no bitmap to save.
        if (shareParams?.shareType.isLinkShare()) return
        viewModel.loadingState.value = LoadingState()
        // The bitmap is written to the gallery on an IO dispatcher. The loading state is reset on
        // main whether the save succeeds or fails.
        lifecycleScope.launch(AppDispatchers.io()) {
            val uri = ShareImageSaver.saveToGallery(
                AppHolder.instance.application,
                shareParams?.conversationBmp
            )
            withContext(AppDispatchers.main()) {
                viewModel.loadingState.value = TextContent()
                if (uri != null) {
                    // The success toast is delayed 600 ms while the panel animates out. On failure
                    // the dialog stays open.
                    ThreadUtils.getMainHandler().postDelayed(
                        {
                            toastResource(R.string.save_success)
                        },
                        600
                    )
                    animateOutAndDismiss()
                } else {
                    toastResource(R.string.save_failed)
                }
            }
        }
    }

    private fun shareToPlatform(platform: SHARE_MEDIA) {
        val params = shareParams ?: return
        // Only WEIXIN and QQ with a bitmap save it to cache first. WEIXIN_CIRCLE, and any share
        // without a bitmap, hand over the params directly with no uri.
        if (params.conversationBmp != null && (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN)) {
            viewModel.loadingState.value = LoadingState()
            lifecycleScope.launch(AppDispatchers.io()) {
                val uri = ShareImageSaver.saveToCache(
                    AppHolder.instance.application,
                    shareParams?.conversationBmp
                )
                withContext(AppDispatchers.main()) {
                    viewModel.loadingState.value = TextContent()
                    if (uri != null) {
                        // Uri and platform are written into the params before reporting and
                        // launching, because both reportShareClick and the proxy activity read
                        // them.
                        shareParams!!.conversationUri = uri
                        shareParams!!.platform = platform
                        reportShareClick()
                        ShareProxyActivity.launch(requireContext(), shareParams!!)
                        safeDismiss()
                    } else {
                        // On a cache failure the dialog stays open so another platform can be
                        // chosen.
                        toastOnActivity(R.string.share_error)
                    }
                }
            }
        } else {
            params.platform = platform
            reportShareClick()
            ShareProxyActivity.launch(requireContext(), shareParams!!)
            safeDismiss()
        }
    }

    /**
     * Handle share item click.
     * @param item The share item clicked.
     */
    private fun onShareItemClicked(item: ShareItemBinder.Item) {
        // Each listed platform maps to one handler. Any other value is ignored.
        when (item.platform) {
            SharePlatform.Wechat -> shareToPlatform(SHARE_MEDIA.WEIXIN)
            SharePlatform.WechatTimeline -> shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            SharePlatform.QQ -> shareToPlatform(SHARE_MEDIA.QQ)
            SharePlatform.CopyLink -> copyLinkAndClose()
            SharePlatform.SaveLocal -> saveToLocal()
            SharePlatform.LongImage -> shareLongImage()
            else -> {}
        }
    }

    companion object {
        private const val TAG = "ShareDialogFragment"

        /**
         * A single static hand-off slot. show() fills it and the new instance empties it right
         * away, so it is null again once show() returns.
         */
        private var sharedParams: ShareParams? = null

        private fun takeShareParams(): ShareParams? {
            val params = sharedParams
            sharedParams = null
            return params
        }

        private fun putShareParams(params: ShareParams?) {
            sharedParams = params
        }

        /**
         * Held weakly and cleared by dismissFragment. Paths that call safeDismiss directly leave
         * it set.
         */
        private var sharedListener: WeakReference<ShareResultListener>? = null

        /**
         * Get result listener.
         * @return The result listener.
         */
        fun getListener(): WeakReference<ShareResultListener>? {
            return sharedListener
        }

        /**
         * Set result listener.
         * @param listener The result listener.
         */
        fun setListener(listener: WeakReference<ShareResultListener>?) {
            sharedListener = listener
        }

        /**
         * Screenshot shares also offer LongImage. Npc and glow shares offer CopyLink instead of
         * SaveLocal, since they have no bitmap to save.
         */
        fun getPlatformsFor(shareType: ShareSource):List<SharePlatform>{
            return when(shareType){
                ShareSource.ConversationScreenshot -> listOf(
                    SharePlatform.LongImage,
                    SharePlatform.Wechat,
                    SharePlatform.WechatTimeline,
                    SharePlatform.QQ,
                    SharePlatform.SaveLocal
                )
                ShareSource.ConversationLong,ShareSource.Memory -> listOf(
                    SharePlatform.Wechat,
                    SharePlatform.WechatTimeline,
                    SharePlatform.QQ,
                    SharePlatform.SaveLocal
                )
                ShareSource.Npc,ShareSource.Glow -> listOf(
                    SharePlatform.Wechat,
                    SharePlatform.WechatTimeline,
                    SharePlatform.QQ,
                    SharePlatform.CopyLink
                )
            }

        }

        /**
         * Show share dialog.
         *
         * @param fragmentManager The FragmentManager to show the dialog with.
         * @param shareType Share type identifier.
         * @param eventParams Parameters reported with the share click event.
         * @param bmp The bitmap to display while sharing.
         * @param shareNpc Share npc info.
         * @param sharePlatforms The platforms offered in the panel.
         */
        fun show(
            fragmentManager: FragmentManager,
            shareType: ShareSource,
            eventParams:ShareEventParams,
            bmp: Bitmap?=null,
            shareNpc: ShareNpc?=null,
            sharePlatforms: List<SharePlatform>
        ) {
            // Must come before the constructor call below, because the shareParams initializer
            // reads the slot during construction.
            putShareParams(
                ShareParams(
                    shareType = shareType,
                    conversationBmp = bmp,
                    npc = shareNpc,
                    eventParams = eventParams,
                    sharePlatforms = sharePlatforms
                )
            )
            ShareDialogFragment().show(fragmentManager, TAG)
        }
    }
}
