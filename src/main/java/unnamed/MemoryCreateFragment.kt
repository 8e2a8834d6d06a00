/*
 * A screen for creating a memory album entry from a conversation with an NPC. newInstance stores a
 * MemoryCreateParam in the arguments. On view creation, loadInitialData seeds
 * CoverSelectViewModel2 with any saved draft and the cover messages, then looks up NPC group
 * details in the background and may force the private option. Text watchers copy the title into
 * queryLiveData and the content into queryText, and the cover picker's result feeds coverResult,
 * whose observer fills the adapter. submit may show a one-time public tip before createMemory
 * sends everything and finishes the host activity with a result.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.HandlerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateParam
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateResult
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverActivity
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverParam
import com.garsaren.glow.business.conversation.ui.multi_select.cover.MessagesToCoverResult
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min
import com.drakeet.multitype.MultiTypeAdapter

class MemoryCreateFragment : BaseScreenFragment() {
    
    companion object {
        private const val KEY_PARAM = "MEMORY_CREATE_PARAM"
        const val EXIT_DIALOG_TAG = "EXIT_DIALOG_KEY"

        /** Whether the public-memory tip was shown in this process; it is shown once. */
        private var showedPublicTip = false

        /**
         * A null param is replaced by a MemoryCreateParam with a default NpcBaseBean and no
         * messages, so the arguments always contain KEY_PARAM.
         */
        fun newInstance(param: MemoryCreateParam?): MemoryCreateFragment {
            return MemoryCreateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        KEY_PARAM,
                        param ?: MemoryCreateParam(
                            NpcBaseBean(),
                            listOf()
                        )
                    )
                }
            }
        }
    }

    /**
     * Stays null until onViewCreated2 registers it, and openCoverEditor does nothing while it is
     * null.
     */
    private var pickCoverLauncher: ActivityResultLauncher<Intent>? = null
    override val layoutId: Int = R.layout.conversation_create_memory

    override val viewModel by viewModels<CoverSelectViewModel2>()

    /**
     * The !! throws if the arguments lack KEY_PARAM, which newInstance always sets.
     */
    private val param by lazy {
        arguments?.getParcelable<MemoryCreateParam>(KEY_PARAM)!!
    }

    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                ConversationMemoryCoverAdapter.MemoryCoverItem::class.java,
                ConversationMemoryCoverAdapter(false)
            )
        }
    }

    /**
     * The fragment is set as the layout's presenter, and the binding uses the view lifecycle owner
     * so LiveData-driven bindings stop when the view is destroyed.
     */
    override fun bindView(view: View): ViewBinding {
        return ConversationCreateMemoryBinding.bind(view).apply {
            presenter = this@MemoryCreateFragment
            lifecycleOwner = this@MemoryCreateFragment.viewLifecycleOwner
            viewModel = this@MemoryCreateFragment.viewModel
        }
    }

    /**
     * The cast is only valid while the view exists, because it relies on viewBinding created from
     * bindView.
     */
    val binding: ConversationCreateMemoryBinding
        get() = viewBinding as ConversationCreateMemoryBinding

    override val isStatusBarEnabled: Boolean = true

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        AnalyticsEvent(
            "page_view",
            mapOf(
                "type" to "page_view",
                "event_page" to "memory_album_create_page",
                "npc_id" to param.npcBean.getNpcGroupId()
            )
        ).send()
        // This runs before the observer below is attached. LiveData still hands the observer the
        // coverResult value set here once it becomes active.
        loadInitialData()
        // 初始化选择封面界面
        pickCoverLauncher = registerForActivityResult(
            MessagesToCoverActivity.createResultContract()
        ) {
            // A null result from the picker leaves the current cover unchanged.
            if (it != null) {
                viewModel.coverResult.value = it
                viewModel.forced = true
            }
        }

        // 监听封面更新
        viewModel.coverResult.observe(viewLifecycleOwner) { results ->
            view.post {
                if (results != null) {
                    val selfName = AccountManager.getUserInfo().nickName
                    // At most five messages become items: eight messages give subList(0, 5), three
                    // give subList(0, 3). Received messages show the NPC's portrait and name. Sent
                    // messages show the current user's nickname with an empty avatar.
                    adapter.items = results.messages.subList(0, min(5, results.messages.size)).map { message ->
                        if (message.direct == MessageDirection.RECEIVED) {
                            ConversationMemoryCoverAdapter.MemoryCoverItem(
                                avatar = results.npcBean.getPortrait(),
                                name = results.npcBean.getName(),
                                msg = message.getPreviewText() ?: "",
                                isSelf = false,
                                editedByUser = message.getExtension()?.isRewriteTypeOne() ?: false
                            )
                        } else {
                            ConversationMemoryCoverAdapter.MemoryCoverItem(
                                avatar = "",
                                name = selfName,
                                msg = message.getPreviewText() ?: "",
                                isSelf = true,
                                editedByUser = false
                            )
                        }
                    }
                    // The item list is replaced wholesale, so a full refresh is used rather than
                    // item-level notifications.
                    adapter.notifyDataSetChanged()
                }
            }
        }

        binding.titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // createMemory reads the title from queryLiveData, and a null Editable is stored
                // as an empty string.
                viewModel.queryLiveData.value = s?.toString() ?: ""
            }
        })

        // 标题的监听属性
        binding.titleInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Returning true consumes the NEXT action, so only the keyboard is hidden and the
                // default focus move does not run.
                this@MemoryCreateFragment.hideKeyboard()
                return@OnEditorActionListener true
            }
            false
        })

        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // createMemory sends this content only when it is not blank and passes null
                // otherwise.
                viewModel.queryText = s?.toString() ?: ""
            }
        })
    }

    // 创建记忆
    private fun createMemory() {
        // The coroutine runs in GlobalScope on the main dispatcher, so the request is not
        // cancelled with the fragment. Only the repository call switches to the IO dispatcher.
        GlobalScope.launch(mainDispatcher()) {
            viewModel.loadingState.value = LoadingState()
            // An unset private flag counts as public.
            val isPrivate = viewModel.selectionEnabledLiveData.value ?: false
            val resp = withContext(ioDispatcher()) {
                // resp is null when there is no cover result. Otherwise the call gets the first
                // five cover message ids, every param message id, the title and the private flag.
                viewModel.coverResult.value?.messages?.let { messageList ->
                    ConversationRepository.createMemory(
                        param.npcBean.getNpcGroupId(),
                        messageList.subList(0, min(5, messageList.size)).map { it.id },
                        param.messages.map { it.id },
                        viewModel.queryLiveData.value ?: "",
                        isPrivate,
                        viewModel.queryText.takeIf { it.isNotBlank() }
                    )
                }
            }
            // The loading state is cleared and the analytics event is sent whether or not the call
            // succeeded.
            viewModel.loadingState.value = TextContent()
            AnalyticsEvent(
                "memory_album_create_confirm_click",
                mapOf(
                    "memory_album_type" to (if (isPrivate) "personal" else "public"),
                    "type" to "element_click",
                    "event_page" to "memory_album_create_page"
                )
            ).send()
            // isSuccess is called on a possibly null baseResp, so a missing response goes to the
            // failure branch.
            if ((resp?.baseResp).isSuccess()) {
                // The activity finishes first, and the success toast is posted 800 ms later on the
                // app's main handler, which outlives this fragment.
                finishWithResult(true)
                HandlerCompat.postDelayed(ThreadUtils.getMainHandler(), Runnable {
                    toastResource(R.string.create_memory_exit_success)
                }, null, 800L)
            } else {
                // The generic network toast appears only when there is no baseResp or copyText()
                // returns null.
                resp?.baseResp?.copyText() ?: toastResource(R.string.network_error_retry)
            }
        }
    }

    /**
     * Back is always consumed and finishes with finishPreviousPage false; no exit dialog is shown
     * here.
     */
    override fun canHandleBack(): Boolean {
        finishWithResult()
        return true
    }

    /**
     * The dialog is always shown, and only a confirming answer (true) finishes, passing
     * finishPreviousPage true.
     */
    fun showExitDialogOrFinish() {
        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager,
            resString(R.string.create_memory_exit_content),
            left = resString(R.string.create_memory_exit_confirm),
            right = resString(R.string.create_memory_exit_cancel),
            requestKey = EXIT_DIALOG_TAG
        ) {
            if (it) {
                finishWithResult(true)
            }
        }
    }

    /**
     * The draft title, content and private selection go back to the caller. The private state is
     * read from the memoryCreatePrivateTv view's selected flag, not from the view model.
     */
    fun finishWithResult(finishPreviousPage: Boolean = false) {
        activity?.run {
            setResult(4455, Intent().apply {
                putExtra("MEMORY_CREATE_RESULT", MemoryCreateResult(
                    binding.titleInput.text?.toString() ?: "",
                    binding.contentInput.text?.toString() ?: "",
                    binding.root.findViewById<View>(R.id.memoryCreatePrivateTv).isSelected,
                    null,
                    finishPreviousPage
                ))
            })
        }
        activity?.finish()
    }


    private fun loadInitialData() {
        arguments?.getParcelable<MemoryCreateParam>(KEY_PARAM)?.let {
            val npc = it.npcBean
            // A group id of zero or below finishes the activity. The return leaves loadInitialData
            // entirely, so the NPC checks below are skipped.
            val valid = npc.getNpcGroupId() > 0
            if (!valid) {
                // 打开无效
                activity?.finish()
                return
            }

            // 开始初始化数据
            it.result?.run {
                title.takeIf { title -> title.isNotBlank() }?.let { title ->
                    binding.titleInput.setText(title)
                    viewModel.queryLiveData.value = title
                }
                content.takeIf { content -> content.isNotBlank() }?.let { content ->
                    binding.contentInput.setText(content)
                    viewModel.queryText = content
                }
                viewModel.selectionEnabledLiveData.value = privateOption
            }
            // The cover starts as the first five message ids together with all messages.
            viewModel.coverResult.value = MessagesToCoverResult(
                it.messages.take(5).map { m -> m.id },
                it.messages,
                it.npcBean
            )
        }

        // 这边开始检查参数相关的问题
        if (param.npcBean.getInfoValid()?.isNameAndAvatarValid == false) {
            viewModel.lastQuery = resString(R.string.create_memory_invalid_npc_tips)
            viewModel.refreshing = true
            return
        }

        // lifecycleScope cancels this lookup with the fragment, and a null detail leaves the
        // defaults unchanged.
        lifecycleScope.launch(ioDispatcher()) inner@{
            val repository = ServiceLocator.getFirst(NpcRepository3::class.java)
            val data = repository.getNpcGroupDetail(param.npcBean.getNpcGroupId()) ?: return@inner
            // 权限状态为 2 时不可公开
            val avalid = data.permissionStatus != 2
            if (!avalid) viewModel.lastQuery = resString(R.string.create_memory_private_npc_tips)
            // A deleted NPC sets pendingCover, and togglePrivateOption then refuses to leave the
            // private state.
            viewModel.pendingCover = data.isDeleted ?: false
            viewModel.refreshing = !avalid
            if (!avalid || viewModel.pendingCover) {
                // postValue is used because this runs on the IO dispatcher.
                viewModel.selectionEnabledLiveData.postValue(true)
            }
        }
    }

    fun togglePrivateOption() {
        // While locked, the toggle only shows the stored tip text.
        if (viewModel.refreshing) {
            toast(viewModel.lastQuery)
            return
        }
        if (viewModel.pendingCover && viewModel.selectionEnabledLiveData.value == true) {
            toastResource(R.string.create_memory_deleted_npc_tips)
            return
        }
        // Elvis binds tighter than !=, so this reads (value ?: false) != true. A null or false
        // value becomes true, and true becomes false.
        viewModel.selectionEnabledLiveData.value = viewModel.selectionEnabledLiveData.value ?: false != true
    }

    fun openCoverEditor() {
        AnalyticsEvent(
            "memory_album_create_edit_cover",
            mapOf(
                "type" to "element_click",
                "event_page" to "memory_album_create_page"
            )
        ).send()
        // The current cover ids are used unless they are absent or empty, in which case the first
        // five param message ids are used.
        val messageList = viewModel.coverResult.value?.run {
            messageIds.ifEmpty { null }
        } ?: param.messages.take(5).map { it.id }
        pickCoverLauncher?.let {
            MessagesToCoverActivity.launchCover(
                it,
                MessagesToCoverParam(
                    param.npcBean,
                    param.messages,
                    messageList
                )
            )
        }
    }


    fun submit() {
        // The button's selected state, which this class never sets, decides whether the text is
        // long enough.
        if (!binding.root.findViewById<View>(R.id.memoryCreateBtn).isSelected) {
            toastResource(R.string.create_memory_text_length_too_short)
            return
        }

        // A null private flag does not match false, so the tip is skipped.
        if (viewModel.selectionEnabledLiveData.value == false && !showedPublicTip) {

            // The flag is set before the dialog appears, so dismissing the dialog still prevents
            // it from showing again. In that case createMemory runs only from the confirm
            // callback.
            showedPublicTip = true
            ConfirmDialogFragment.show(
                childFragmentManager,
                resString(R.string.create_memory_public_tip_title),
                resString(R.string.create_memory_public_tip_desc),
                btnConfirm = resString(R.string.user_known),
                cancelableOutside = true
            ) { _ ->
                createMemory()
            }
        } else {
            createMemory()
        }
    }
}
