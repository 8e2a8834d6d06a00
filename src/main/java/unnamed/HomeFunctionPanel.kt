/*
 * Drives the conversation screen's function panel, a four-column grid of function items whose taps
 * open sharing, a memory restart, a memory rewind, memory creation or a web page.
 * registerFunctionPanel is called with the feed fragment as its receiver. It stores that fragment,
 * binds the shared adapter and feeds it the view model's function list. Every tap goes through
 * handleFunctionItem, which needs the stored fragment and does nothing before registration. The
 * nested ConversationDialog is a bottom sheet whose buttons hand a clear-or-load choice back to
 * the restart branch.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.util.onResume
import com.drakeet.multitype.MultiTypeAdapter

class HomeFunctionPanel : ConversationCallbacks.PanelCallbacks {
    /**
     * The adapter is created on first use, so getPanelState and registerFunctionPanel share one
     * instance. Each ConversationFunctionItem is drawn by ConversationFunctionAdapter, whose click
     * callback is handleFunctionItem.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(ConversationFunctionAdapter.ConversationFunctionItem::class.java, ConversationFunctionAdapter(::handleFunctionItem))
        }
    }

    /**
     * Set by registerFunctionPanel and read by handleFunctionItem, and while it is null, taps are
     * ignored. Nothing here clears it, so it keeps the last registered fragment.
     */
    private var fragment: ConversationFeedFragment? = null

    override fun getPanelState() = adapter

    override fun ConversationFeedFragment.registerFunctionPanel() {
        // The qualified this is needed because the plain this here is the fragment receiver.
        this@HomeFunctionPanel.fragment = this
        // The panel's grid shows the view model's function list through this panel's adapter.
        viewBinding.functionPanel.functionList.adapter = adapter
        // Observing with the view lifecycle owner stops updates once the fragment's view is
        // destroyed, and each emitted list replaces the grid data.
        viewModel.functionListLiveData().observe(viewLifecycleOwner) {
            BindingAdapters.setListData(viewBinding.functionPanel.functionList, it)
        }
        // The block passed to the onResume helper sets a vertical grid of 4 spans and removes the
        // item animator, so list changes apply without item animations.
        onResume {
            viewBinding.functionPanel.functionList.itemAnimator = null
            viewBinding.functionPanel.functionList.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Routes one tapped item to its action. It returns without effect if no fragment is registered
     * or the fragment has no activity.
     */
    private fun handleFunctionItem(item: ConversationFunctionAdapter.ConversationFunctionItem) {
        val fragment = fragment ?: return
        val activity = fragment.activity ?: return
        val fragmentManager = fragment.childFragmentManager ?: return
        // npc is read once here and reused by the share, restart and back-track branches.
        val npc = fragment.viewModel.npcBean
        // Runs before the item is checked, so the selected bubble is cleared and the menu hidden even for
        // items that fall to the else branch.
        fragment.viewModel.clearSelectedBubble()
        // Writes false to the more-functions panel state, which is the same on every branch.
        fragment.viewModel.showConversationMoreFunctionPanel().value = false
        when (item.function) {
            FunctionInfo.SHARE -> {
                // Sharing goes ahead only if refreshNpc reports true for this group id. Otherwise
                // a toast shows the npc_can_not_share string.
                ServiceLocator.getFirst(NpcRepository3::class.java).refreshNpc(npc.npcGroupId) {
                    if (it) {
                        fragment.onUriRelease()
                    } else {
                        ContextUtils.toastResource(R.string.npc_can_not_share)
                    }
                }
            }

            FunctionInfo.RESTART_NPC -> {
                // Restart first asks in the bottom dialog whether to clear or load memory.
                // onCancel is empty, so cancelling does nothing.
                ConversationDialog(activity).apply {
                    onCancel = {}
                    onConfirm = {
                        if (it) {
                            // Clear path: the trailing lambda posts a MemoryClearAction on the
                            // event bus, tagged with the function-panel source and the npc group
                            // id.
                            showClearMemoryDialog(
                                activity,
                                fragmentManager,
                                npc,
                                ChatSource.FROM_FUNCTION_PANEL,
                            ) {
                                EventBusRegistry.getDefault().post(MemoryClearAction(ChatSource.FROM_FUNCTION_PANEL, npc.npcGroupId))
                            }
                        } else {
                            // Load path: memory loading opens with no source message, and a null
                            // background falls back to an empty string.
                            startLoadMemory(
                                context = activity,
                                npcBean = npc,
                                fromMessage = null,
                                background = fragment.parentViewModel.npcBackground.value ?: "",
                                eventParam = MultiMessageEventParam(
                                    entrance = "msg_action_memory_load",
                                    page = "home_page",
                                    tab = "home_chat",
                                    operateType = ChatSource.FROM_FUNCTION_PANEL,
                                ),
                            )
                        }
                    }
                }.show()
            }

            FunctionInfo.BACK_TRACK_MEMORY -> {
                // Back-tracking takes the same arguments as the load path and differs only in the
                // entrance tag.
                startBackTrackMemory(
                    context = activity,
                    npcBean = npc,
                    fromMessage = null,
                    background = fragment.parentViewModel.npcBackground.value ?: "",
                    eventParam = MultiMessageEventParam(
                        entrance = "msg_action_memory_back",
                        page = "home_page",
                        tab = "home_chat",
                        operateType = ChatSource.FROM_FUNCTION_PANEL,
                    ),
                )
            }

            FunctionInfo.GENERATE_MEMORY -> {
                // Reads npcBean again rather than the captured npc, and marks the new item
                // private by default.
                MultiSelectConversationActivity.start(
                    context = activity,
                    param = MultiMessageParam(
                        type = ConversationCreateType.CREATE_STUFF,
                        npcBean = fragment.viewModel.npcBean.toNpcBaseBean(),
                        npcBackground = fragment.parentViewModel.npcBackground.value ?: "",
                        defaultPrivate = true,
                        eventParam = MultiMessageEventParam(
                            entrance = "home_page_memory_album_create",
                            page = "home_page",
                            tab = "home_chat",
                        ),
                    ),
                )
            }

            FunctionInfo.CHAT_GUIDE -> {
                // 跳转到对话指南页面
                ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
                    context = activity,
                    url = "https://m.chatapp.example/guide?locate=\u5bf9\u8bdd\u653b\u7565",
                    title = ContextUtils.getString(R.string.conversation_guide),
                )
            }

            FunctionInfo.REPORT_NPC -> {
                // 跳转到举报页面
                ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
                    context = activity,
                    url = ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
                    title = ContextUtils.getString(R.string.report),
                )
            }

            else -> Unit
        }
    }

    /**
     * Bottom-anchored sheet with three buttons. The clear and load buttons call onConfirm with
     * true or false and then dismiss.
     */
    class ConversationDialog(context: Context) : Dialog(context, R.style.ConversationBottomInOutDialog) {
        private val binding: DialogConversationBottomBinding = DialogConversationBottomBinding.inflate(LayoutInflater.from(context))

        // true: clear memory, false: load memory
        var onConfirm: (Boolean) -> Unit = {}
        /**
         * Runs for the cancel button and also, through setOnCancelListener, when the dialog is
         * cancelled.
         */
        var onCancel: () -> Unit = {}

        init {
            setContentView(binding.root)

            window?.apply {
                // With the decor padding removed and the width set to MATCH_PARENT, the sheet
                // spans the full window width at the bottom.
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // Confirm handlers run before dismiss, while the cancel button's order is reversed.
            binding.clearMemoryButton.setOnClickListener {
                onConfirm.invoke(true)
                dismiss()
            }

            binding.loadMemoryButton.setOnClickListener {
                onConfirm.invoke(false)
                dismiss()
            }

            binding.cancelButton.setOnClickListener {
                // dismiss does not fire the cancel listener, so onCancel still runs exactly once
                // for this button.
                dismiss()
                onCancel.invoke()
            }

            // Covers cancellation that bypasses the buttons, such as the back key.
            setOnCancelListener { onCancel.invoke() }
        }
    }
}
