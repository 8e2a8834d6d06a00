/*
 * Decides which onboarding guides the conversation page shows, and when. onChatStart stores the
 * fragment. Once the fragment is resumed, it counts the visit and then either hands a start guide
 * to PopupGuide or schedules the side-function hint. It also observes the chat list to insert the
 * rewrite and chat-count asides. The busy, ready and ended callbacks each show a guide taken from
 * GuideState.cachedGuideInfo. Shown-once flags live in GuideState, so each method returns false or
 * does nothing until onChatStart has stored a fragment.
 */
package unnamed

import android.view.Gravity
import android.view.View
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.common.util.runOnResumed

class GuideFragmentController : ConversationCallbacks.ChatStateCallbacks {

    /**
     * Set by onChatStart and never cleared here. The hide lambdas re-read it so they act on
     * whichever fragment is current.
     */
    private var guideFragment: ConversationFeedFragment? = null
    /**
     * Read once when the controller is built. The chat-count aside needs at least this many
     * messages.
     */
    private val memoryLevel = ServiceLocator.getFirst(UserService::class.java).getConversationSetting().memoryConfig.guideThreshold()

    /**
     * Passed as the third argument of every showSexyGuide call, and re-read from the system
     * dark-mode setting on each call.
     */
    private fun isFeatureEnabled() = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()

    private val guideManager: PopupGuide by lazy {
        ServiceLocator.getFirst(PopupGuide::class.java)
    }

    private fun showGuide(): Boolean {
        val fragment = guideFragment ?: return false
        val data = GuideState.cachedGuideInfo ?: return false
        // A start guide is shown only while the press-bubble guide is not marked shown. True means
        // it was handed over, and onChatStart then skips the side guide.
        data.chatStartGuide()?.takeIf { !GuideState.hasShownPressBubbleGuide }?.let { param ->
            guideManager.showSexyGuide(
                fragment.childFragmentManager,
                param,
                isFeatureEnabled()
            ) {
                // Runs after the start guide. It places the newbie popup above the bottom bar,
                // aligned to the end. For example, with a bar 56px tall, a popup 100px tall and
                // 4dp equal to 12px, the y offset is -56-100-12 = -168.
                runSafely {
                    guideManager.createPopupGuide(
                        fragment.context ?: return@runSafely,
                        getString(com.garsaren.glow.business.conversation.impl.R.string.chat_newbie_tips)
                    ).apply {
                        showAsDropDown(
                            fragment.viewBinding.bottomBarWithSendMessage.root,
                            (-15).intDpToPx(),
                            -fragment.viewBinding.bottomBarWithSendMessage.root.measuredHeight - this.height - 4.intDpToPx(),
                            Gravity.END
                        )
                    }
                    // If the fragment has no context, the early return skips this flag, so the
                    // newbie guide is not marked as shown.
                    GuideState.hasShownChatNewbieGuide = true
                }
            }
            return true
        }
        return false
    }

    /**
     * Returns false even when the hint is scheduled.
     */
    private fun scheduleSideGuide(): Boolean {
        val fragment = guideFragment ?: return false
        if (ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn()) {
            return false
        }

        // Because onChatStart increments the count before calling this, the hint can first appear
        // on the second visit.
        if (GuideState.hasShownChatSideFunctionGuide || GuideState.chatPageEnterTimes < 2) {
            return false
        }
        // Fades the hint out only if the fragment is still usable and the hint is visible.
        val hide: () -> Unit = {
            val current = guideFragment
            if (current != null && current.isSafeForUI() && current.isResumed && !current.isDetached) {
                current.viewBinding.sideFunctionGuide.apply {
                    if (this.visibility == View.VISIBLE) {
                        fadeOutIfVisible()
                    }
                }
            }
        }
        fragment.viewBinding.sideFunctionGuide.apply {
            // Hides the hint whenever the fragment resumes again.
            fragment.onResume {
                hide()
            }
            // Waits 200 before fading the hint in, passing 500 as the fade argument.
            postDelayed({
                fadeInIfGone(500) {
                    // The flag is set only when the fade-in completion callback runs.
                    GuideState.hasShownChatSideFunctionGuide = true
                    val current = guideFragment
                    if (current != null && current.isSafeForUI() && current.isResumed && !current.isDetached) {
                        // Once the side function reports it is open, the hint is hidden.
                        fragment.parentViewModel.sideFunctionOpened().observe(fragment.viewLifecycleOwner) {
                            if (it == true) {
                                hide()
                            }
                        }
                    }
                }
            }, 200)
        }
        return false
    }

    override fun ConversationFeedFragment.onChatStart() {
        guideFragment = this
        runOnResumed {
            // Counted before either guide is tried, so scheduleSideGuide sees the updated visit
            // count.
            GuideState.chatPageEnterTimes = GuideState.chatPageEnterTimes + 1
            // A handed-over start guide replaces the side hint for this visit.
            if (showGuide()) return@runOnResumed
            scheduleSideGuide()
        }

        // The observer is registered only if the click-bubble guide was unshown at start. The
        // check at the top of each emission repeats this test.
        if (!GuideState.hasShownClickBubbleGuide) {
            viewModel.chatListLiveData.observe(viewLifecycleOwner) { messages ->
                val lastMessage = messages.items.lastOrNull() as? AiMessageDelegate.AiMessageModel

                // Needs the last list item to be a new AI message with non-empty text.
                // DismissGuideAction marks this guide as shown once the aside is dismissed.
                if (!GuideState.hasShownChatRewriteGuide && lastMessage != null && lastMessage.isNew() &&
                    !lastMessage.message.getBody().text.isNullOrEmpty()
                ) {
                    viewModel.insertNormalAside(
                        getString(com.garsaren.glow.business.conversation.impl.R.string.chat_rewrite_guide_tips),
                        "guide_aside_rewrite_message",
                        DismissGuideAction
                    )
                }
                if (GuideState.hasShownClickBubbleGuide) return@observe
                val chatKey = viewModel.npcBean.imAccount
                // The last AI message after the view model's mark.
                val aiMsg = messages.items.findLast { it is AiMessageDelegate.AiMessageModel && viewModel.isAfterMark(it.message) }
                // For example, with memoryLevel 20, a chat holding 20 messages and an AI message
                // after the mark inserts the guide.
                if (!GuideState.hasShownChatCountGuide && ImConversationManager.getMessageCount(chatKey) >= memoryLevel && aiMsg != null) {
                    viewModel.insertChatCountGuide()
                }
            }
        }
    }


    /**
     * Like isChatReady and isChatEnded, this returns true only when cachedGuideInfo provides a
     * guide for this state and that guide was handed to showSexyGuide.
     */
    override fun isChatBusy(): Boolean {
        val fragment = guideFragment ?: return false
        val data = GuideState.cachedGuideInfo ?: return false
        data.chatBusyGuide()?.let { param ->
            guideManager.showSexyGuide(
                fragment.childFragmentManager,
                param,
                isFeatureEnabled()
            )
            return true
        }
        return false
    }

    override fun isChatReady(): Boolean {
        val fragment = guideFragment ?: return false
        val data = GuideState.cachedGuideInfo ?: return false
        data.chatReadyGuide()?.let { param ->
            guideManager.showSexyGuide(
                fragment.childFragmentManager,
                param,
                isFeatureEnabled()
            )
            return true
        }
        return false
    }

    override fun isChatEnded(): Boolean {
        val fragment = guideFragment ?: return false
        val data = GuideState.cachedGuideInfo ?: return false
        data.chatEndGuide()?.let { param ->
            guideManager.showSexyGuide(
                fragment.childFragmentManager,
                param,
                isFeatureEnabled()
            )
            return true
        }
        return false
    }

    /**
     * Fades out a visible side hint. guideFragment stays set afterwards.
     */
    override fun onChatStop() {
        guideFragment?.viewBinding?.sideFunctionGuide?.apply {
            if (visibility == View.VISIBLE) {
                fadeOutIfVisible()
            }
        }
    }
}
