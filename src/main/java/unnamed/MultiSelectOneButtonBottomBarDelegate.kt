/*
 * Drives the single action button of a multi-select conversation screen. When the button is
 * pressed, it checks the picked messages and, depending on how the screen was created, offers to
 * load them as a memory, save them as a new memory, or back-track the conversation to one of them.
 * registerOneButtonBottomBar must run before any click, because it stores the fragment and
 * registers the launcher for the memory-create page. Loading and back-tracking each run in the
 * fragment's lifecycle scope: they log an analytics event, show a loading state, call the
 * repository on the IO dispatcher, and on success open the conversation with a load or back-track
 * action.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateActivity
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateParam
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateResult
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiSelectOneButtonBottomBarDelegate : DelegateContracts.OneButtonDelegate {

    /**
     * Set only by registerOneButtonBottomBar; reading it earlier, from onOneButtonClick or
     * logMemoryOperation, throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: MultiSelectConversationFragment
    private var memoryLauncher: ActivityResultLauncher<Intent>? = null
    private var memoryResult: MemoryCreateResult? = null

    override fun MultiSelectConversationFragment.registerOneButtonBottomBar() {
        fragment = this
        // AndroidX requires result callbacks to be registered before the fragment is started, so
        // this runs during registration rather than on click; the callback keeps the returned
        // result.
        memoryLauncher = registerForActivityResult(MemoryCreateActivity.createContract()) {
            memoryResult = it
            // A null result, as from a cancelled page, fails the == true test and leaves the
            // hosting activity open.
            if (it?.finishPage == true) {
                activity?.finish()
            }
        }
    }

    override fun onOneButtonClick() {
        // Nothing happens when selectedItems holds no value; takeIf turns an empty id list into
        // null, so an empty selection also skips the block.
        fragment.viewModel.selectedItems.value?.let { selectedMsgs ->
            selectedMsgs.map {
                it.message.id
            }.takeIf {
                it.isNotEmpty()
            }?.let { targetMsgIds ->
                // 选中的消息不是已接收状态时，弹出提示
                val senderType = selectedMsgs.first().message.direct
                // Only the first selected message's direction is read, so the order of
                // selectedItems decides which message is tested.
                if (senderType != MessageDirection.RECEIVED) {
                    MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.multi_select_ai_msg_tips)
                    // A non-local return out of the inline let blocks, so onOneButtonClick ends
                    // after the toast and no dialog is shown.
                    return
                }

                val messageParam = fragment.messageParam
                // Only LOAD_MEMORY and BACK_TRACK_MEMORY react; every other creation type falls to
                // the else branch and does nothing.
                when (messageParam.type) {
                    ConversationCreateType.LOAD_MEMORY -> {
                        CommonInfoTripleButtonDialogFragment.show(
                            fragmentManager = fragment.childFragmentManager,
                            title = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.load_memory_dialog_title),
                            top = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.restart_and_load),
                            mid = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.think_more),
                            bottom = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.create_memory_album_save)
                        ) { dialog, index ->
                            when (index) {
                                // The top button closes the dialog and then loads a memory from
                                // all selected ids, in selection order.
                                CommonInfoTripleButtonDialogFragment.ButtonIndex.TOP -> {
                                    dialog?.dismissAllowingStateLoss()
                                    loadMemory(fragment, targetMsgIds)
                                }

                                CommonInfoTripleButtonDialogFragment.ButtonIndex.BOTTOM -> {
                                    // The selected messages become a new memory on the
                                    // memory-create page, as the create page's select button does.
                                    val launcher = memoryLauncher ?: return@show
                                    MemoryCreateActivity.launch(launcher, MemoryCreateParam(fragment.messageParam.npcBean, selectedMsgs.map { it.message }))
                                }
                                else -> {
                                    // Any other index, such as the middle "think more" button,
                                    // only closes the dialog.
                                    dialog?.dismissAllowingStateLoss()
                                }
                            }
                        }
                    }

                    ConversationCreateType.BACK_TRACK_MEMORY -> {
                        // The right button confirms. The back-track target is the last id in
                        // selection order, so selecting [a, b, c] back-tracks to c.
                        CommonInfoDoubleButtonDialogFragment.show(
                            fragmentManager = fragment.childFragmentManager,
                            title = "",
                            subTitle = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.back_track_memory_dialog_content),
                            left = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.think_more),
                            right = MainThreadRunner.getString(com.garsaren.glow.business.conversation.impl.R.string.ok)
                        ) { isLeft ->
                            if (!isLeft) {
                                // bottom button click
                                backTrackMemory(fragment, targetMsgIds.last())
                            }
                        }
                    }
                    else -> Unit
                }

            }
        }
    }

    /**
     * Asks the repository to back-track the NPC's conversation to crtItemId, then reloads the NPC
     * bean and opens the conversation carrying a MemoryBackTrackAction.
     */
    private fun backTrackMemory(fragment: MultiSelectConversationFragment, crtItemId: String) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // The run block lets early exits via return@run still reach the loading-state reset
            // after the block.
            run {
                logMemoryOperation(isLoad = false)
                fragment.viewModel.loadingState.setValue(LoadingState(com.garsaren.glow.business.conversation.impl.R.string.back_track_ing)) //显示回溯进度
                val result = withContext(Dispatchers.IO) {
                    ConversationRepository.fetchRetrospect(
                        npcId = fragment.messageParam.npcBean.getNpcGroupId(),
                        msgId = crtItemId
                    )
                } //获取回溯结果
                // A null repository result is treated as a network failure.
                if (result == null) {
                    MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry)
                    return@run
                }
                val copywriting = result.statusInfo
                // Success needs statusInfo to be non-null and isCountZero to be true. If a status
                // message is present and copyText is non-null, no default toast is shown.
                if (copywriting == null || !copywriting.isCountZero()) {
                    //加载失败
                    if (result.hasStatusMessage) {
                        if (result.statusInfo.copyText() == null) {
                            MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry) //弹出默认提示
                        }
                    } else {
                        MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry) //弹出默认提示
                    }
                    fragment.viewModel.loadingState.setValue(TextContent()) //关闭回溯进度
                    return@run
                }
                // The loading state is cleared before the NPC lookup and again after the run
                // block; setting TextContent twice just repeats the same value.
                fragment.viewModel.loadingState.setValue(TextContent()) //关闭回溯进度
                //加载成功
                val mNpcPack =
                    withContext(Dispatchers.IO) { ServiceLocator.getFirst<NpcRepository3>().getNpcBean(fragment.messageParam.npcBean.getNpcGroupId()) }
                if (mNpcPack != null) {
                    ServiceLocator.getFirst<MemoryRouter>().openConversationItem(
                        context = (fragment.requireContext()),
                        item = ConversationItem(
                            npcBean = mNpcPack,
                            memoryBackTrackAction = MemoryBackTrackAction(
                                type = fragment.messageParam.eventParam.operateType ?: ChatSource.FROM_CONVERSATION,
                                npcId = fragment.messageParam.npcBean.getNpcGroupId(),
                                msgId = crtItemId,
                                fromMessage = fragment.messageParam.fromMessage
                            )),
                        eventParam = EventParam()
                    )
                } else {
                    MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry)
                }
            }
            // Runs after every return@run exit as well as after success, so the progress shown
            // earlier is always closed unless an exception escapes.
            fragment.viewModel.loadingState.setValue(TextContent()) //关闭回溯进度
        }
    }

    /**
     * Mirrors backTrackMemory but sends all selected ids. On success it opens the conversation
     * with a MemoryLoadAction built from the memory id the server returns.
     */
    private fun loadMemory(fragment: MultiSelectConversationFragment, crtItemIds: List<String>) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            run {
                logMemoryOperation(isLoad = true)
                fragment.viewModel.loadingState.setValue(LoadingState(com.garsaren.glow.business.conversation.impl.R.string.loading_memory)) //显示回忆加载进度
                val result = withContext(Dispatchers.IO) {
                    ConversationRepository.loadMemory(
                        npcId = fragment.messageParam.npcBean.getNpcGroupId(),
                        msgIds = crtItemIds
                    )
                } //获取回忆结果
                if (result == null) {
                    MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry)
                    return@run
                }
                val copywriting = result.baseResp
                if (copywriting == null || !copywriting.isCountZero()) {
                    //加载失败
                    if (!result.baseResp?.statusMsgValue.isNullOrEmpty()) {
                        if (result.baseResp.copyText() == null) {
                            MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry) //弹出默认提示
                        }
                    } else {
                        MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry) //弹出默认提示
                    }
                    // Unlike the back-track path, the progress is not cleared here; the reset
                    // after the run block covers it.
                    return@run
                }
                //加载成功
                val mNpcPack =
                    withContext(Dispatchers.IO) { ServiceLocator.getFirst<NpcRepository3>().getNpcBean(fragment.messageParam.npcBean.getNpcGroupId()) }
                if (mNpcPack != null) {
                    ServiceLocator.getFirst<MemoryRouter>().openConversationItem(
                        context = (fragment.requireContext()),
                        item = ConversationItem(
                            npcBean = mNpcPack,
                            memoryLoadAction = MemoryLoadAction(
                                type = fragment.messageParam.eventParam.operateType ?: ChatSource.FROM_CONVERSATION,
                                npcId = fragment.messageParam.npcBean.getNpcGroupId(),
                                memoryId = result.memoryId,
                                fromMessage = fragment.messageParam.fromMessage
                            )),
                        eventParam = EventParam()
                    )
                } else {
                    MainThreadRunner.toastResource(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry)
                }
            }
            //关闭回忆加载进度
            fragment.viewModel.loadingState.setValue(TextContent())
        }
    }

    /**
     * Reads the stored fragment field, not the fragment passed to the caller. A
     * FROM_FUNCTION_PANEL operateType gives the entrance "additional_features_entry"; any other
     * value, including null, gives "memory_aside". isLoad chooses between "memory_load" and
     * "memory_back".
     */
    private fun logMemoryOperation(isLoad: Boolean) {
        val messageParam = fragment.messageParam
        val entrance = if (messageParam.eventParam.operateType == ChatSource.FROM_FUNCTION_PANEL) "additional_features_entry" else "memory_aside"
        AnalyticsEvent(
            name = "memory_operate", params = mapOf(
                "entrance" to entrance,
                "event_page" to "memory_detail_page",
                "type" to "element_click",
                "operate_type" to (if (isLoad) "memory_load" else "memory_back")
            )
        ).send()
    }


}
