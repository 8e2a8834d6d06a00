/*
 * Responds to screenshot URIs for the registered feed fragment by checking whether sharing is
 * enabled, then opening a share panel for the fully visible messages. The share flag is fetched
 * once through NpcRepository3 and cached. While a fetch is pending, requesting drops further URIs.
 * guideShown stays true from opening the panel until ShareCallback reports a result, which blocks
 * repeat panels. registerScreenshot must run first, because both entry points do nothing while no
 * fragment is registered.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.util.isSafeForUI

class ScreenshotSharer : ConversationCallbacks.UriHandler {
    /** 需要截屏的fragment */
    private var screenshotFragment: ConversationFeedFragment? = null

    /** 避免重复弹出分享面板 */
    private var guideShown = false

    /** 正在请求配置状态 */
    private var requesting = false

    /** 缓存的分享开关，null 表示尚未请求 */
    private var shareEnabled: Boolean? = null

    /**
     * The receiver becomes the target of later URI handling, and registering again replaces it.
     */
    override fun ConversationFeedFragment.registerScreenshot() {
        screenshotFragment = this
    }

    override fun handleUri(uri: String) {
        screenshotFragment?.let { fragment ->
            val playerId = fragment.viewModel.npcBean.npcGroupId
            // A fetch is already in flight, so this URI is ignored.
            if (requesting){
                return@let
            }
            requesting = true
            // With a cached value no callback is pending, so requesting is cleared immediately.
            shareEnabled?.let { isEnableShare ->
                requesting = false
                if (isEnableShare && fragment.isSafeForUI()) fragment.onUriRelease()
            } ?: ServiceLocator.getFirst(NpcRepository3::class.java).refreshNpc(playerId) { isEnableShare ->
                shareEnabled = isEnableShare
                requesting = false
                if (isEnableShare && fragment.isSafeForUI()) fragment.onUriRelease()
            }
        }
    }

    /**
     * If any check below fails, the method returns before guideShown is set, so a later URI can
     * try again.
     */
    override fun onUriRelease() {
        if (guideShown) {
            return
        }
        screenshotFragment?.let { fragment ->
            if (fragment.parentViewModel.shareBlocked.value == true) {
                return
            }
            if (fragment.viewBinding.sideFunctionGuide.visibility == View.VISIBLE) {
                /// 禁用场景：用户引导功能正在展示中
                return
            }
            if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                /// 禁用场景：从fragment管理中找到其他图层被展示了
                return
            }
            if (!fragment.isVisible) {
                /// 禁用场景：不是当前页面所在的ConversationFeedFragment，不触发截图分享
                return
            }
            if (!ImConversationManager.isLoggedIn2()) {
                /// 禁用场景：没有登录或登录失败
                return
            }
            if (fragment.parentViewModel.sideFunctionOpened().value == true) {
                /// 禁用场景：正在配置聊天页面上
                return
            }
            // The cast assumes the feed list always uses a LinearLayoutManager.
            val layoutManager = fragment.viewBinding.recyclerView.layoutManager as LinearLayoutManager
            // This is set before sharing so that a second URI cannot stack another panel, and
            // ShareCallback clears it.
            guideShown = true
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // For example, if first is 3 and last is 7, subList(3, 8) takes items 3 to 7. If no
            // item is fully visible, NO_POSITION applies and an empty list is shared.
            val entities = if (firstVisibleItemPosition == RecyclerView.NO_POSITION
                    || lastVisibleItemPosition == RecyclerView.NO_POSITION
                    || lastVisibleItemPosition < firstVisibleItemPosition) {
                emptyList()
            } else {
                fragment.memoryState.items.subList(firstVisibleItemPosition, lastVisibleItemPosition + 1)
            }
            val requestBody = ConversationShareGenerator(
                npc = fragment.viewModel.npcBean,
                messages = entities,
                isLongImage = false,
                position = Position("home_page", "home_chat")
            )
            ServiceLocator.getFirst(ShareService::class.java).share(
                fragment.childFragmentManager,
                ShareEventParams("home_page", "screenshot_share", fragment.viewModel.npcBean.npcGroupId),
                requestBody,
                ShareCallback(fragment, this)
            )
        }
    }

    class ShareCallback(
        private val fragment: ConversationFeedFragment,
        private val sharer: ScreenshotSharer
    ) : CompletionCallback {
        /**
         * This resets on success or failure alike, so the next screenshot can open the panel
         * again.
         */
        override fun onResult(isSuccess: Boolean) {
            sharer.guideShown = false
        }
    }
}
