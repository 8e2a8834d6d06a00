/*
 * Shows a memory's detail screen: a MemoryDetailParam from the arguments builds
 * MemoryDetailViewModel, and the layout is data-bound to the fragment and that model. Observers
 * either finish the activity on an error text or swap in a ChatRecordListFragment built from the
 * loaded messages and sender names. It sends analytics on entry and on destroy, and forwards
 * EventBus emoji reactions to the repository. A screenshot delegate is registered only when image
 * read permission is granted and the app setting is on. Refresh, retry, dismiss and selection are
 * all passed to a top bar delegate.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.chat_list.ChatRecordParam
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateActivity
import com.garsaren.glow.business.conversation.ui.memory.create.MemoryCreateResult
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.runOnceOnResume
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class MemoryDetailFragment : BaseScreenFragment(), ActionCallbacks.Callback {

    companion object {
        const val TAG = "MemoryDetailFragment"

        /**
         * A null param is replaced by a default MemoryDetailParam, so the argument read back in
         * param is never null.
         */
        fun newInstance(param: MemoryDetailParam?): MemoryDetailFragment {
            return MemoryDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("MEMORY_DETAIL_PARAM", param ?: MemoryDetailParam())
                }
            }
        }
    }

    private val delegate = MemoryDetailTopBarDelegate()

    override val isEventBusEnabled: Boolean = true

    override val layoutId: Int = R.layout.conversation_memory_detail

    /**
     * Cast is valid only after bindView has produced the binding.
     */
    val binding: ConversationMemoryDetailBinding
        get() = viewBinding as ConversationMemoryDetailBinding

    /**
     * The non-null assertion holds only for instances made through newInstance; others would throw
     * on first access.
     */
    private val param: MemoryDetailParam by lazy {
        arguments?.getParcelable<MemoryDetailParam>("MEMORY_DETAIL_PARAM")!!
    }

    val childViewModel by viewModels<ChatRecordViewModel>()

    /**
     * The factory reads param lazily, so arguments must be set before viewModel is first touched.
     */
    override val viewModel by viewModels<MemoryDetailViewModel> {
        MemoryDetailViewModel.Factory(param)
    }

    override fun bindView(view: View): ViewBinding {
        return ConversationMemoryDetailBinding.bind(view).apply {
            fragment = this@MemoryDetailFragment
            lifecycleOwner = this@MemoryDetailFragment.viewLifecycleOwner
            viewModel = this@MemoryDetailFragment.viewModel
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        // Because this activity finishes 300 ms later, the toast is queued to show once the
        // previous activity resumes.
        viewModel.errorText.observe(viewLifecycleOwner) { errorText ->
            if (errorText.isNotEmpty()) {
                (AppFrontBackHelper.instance.getPreviousActivity() as? BaseActivity)?.runOnceOnResume {
                    toast(errorText)
                }
                mainHandler.postDelayed({ activity?.finish() }, 300)
            }
        }

        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            if (messages == null) return@observe

            // isOthers is true unless publicFlag is exactly true, so null counts as not public.
            val isOthers = viewModel.publicFlag.value != true
            val messageStyle = if (isOthers) ChatMode2.MEMORY_DISPLAY else ChatMode2.PURE_DISPLAY
            // ownerFlag must be exactly false; for example publicFlag false with ownerFlag null
            // gives MEMORY_DISPLAY received but PURE_DISPLAY sent.
            val audioButtonStyle =
                if (isOthers && viewModel.ownerFlag.value == false) ChatMode2.MEMORY_DISPLAY else ChatMode2.PURE_DISPLAY
            val npc = NpcBean()
            val position = Position("memory_album_detail_page")
            // Missing title or avatar fall back to empty strings; the user sender never gets an
            // avatar.
            val avatarEntity = Sender(viewModel.npcTitle.value.orEmpty(), viewModel.npcAvatar.value ?: "")
            val userAvatarEntity =
                Sender(viewModel.authorName.value.orEmpty(), "")

            val messageListFragment = ChatRecordListFragment.newInstance(
                ChatRecordParam(
                    messages = messages,
                    npcBean = npc,
                    receivedMode = messageStyle,
                    sentMode = audioButtonStyle,
                    position = position,
                    npcSender = avatarEntity,
                    userSender = userAvatarEntity
                )
            )
            // Each non-null messages emission replaces the list fragment in the container under this tag.
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, messageListFragment, "ChatRecordListFragment").commit()
        }

        // The entry event carries the entrance, page and tab passed in through param.
        AnalyticsEvent(
            name = "memory_album_detail_page_enter", mapOf(
                "entrance" to param.eventParam.entrance,
                "event_page" to param.eventParam.page,
                "tab" to param.eventParam.tab,
                "type" to "element_click",
                "memory_album_id" to param.memoryId
            )
        ).send()

        // API 33 and above reads images through READ_MEDIA_IMAGES; earlier versions use external
        // storage permission.
        val permissionString = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // Despite its name, targetSdkVersion holds the checkSelfPermission result.
        val targetSdkVersion = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permissionString)
        val screenshotToast = ServiceLocator.getFirst(UserService::class.java).getAppSetting().screenshotToast
        // Without both the granted permission and the screenshotToast setting, no screenshot
        // delegate is registered.
        if (targetSdkVersion == PackageManager.PERMISSION_GRANTED && screenshotToast) {
            registerScreenshotDelegate()
        }
    }

    /**
     * The uri itself is ignored; every call only shows the share alert text.
     */
    override fun handleUri(uri: String) {
        toastOnActivity(R.string.share_alert_text)
    }

    /**
     * Delivered because isEventBusEnabled is true.
     */
    @Subscribe
    fun handleEmojiAction(emojiAction: EmojiAction) {
        Logger2.e(TAG) { "emojiAction = $emojiAction" }
        // Runs in lifecycleScope, so the request is cancelled when the fragment is destroyed; the
        // response is only logged.
        lifecycleScope.launch(primaryDispatcher) {
            val resp = ConversationRepository.reactToMemory(
                param.memoryId, emojiAction.mid, emojiAction.toAdd, emojiAction.emojiId
            )
            Logger2.e(TAG) { "handleChatEmoji resp = $resp" }
        }
    }

    /**
     * Null until onViewCreated registers it.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Keeps the last result from the create activity.
     */
    var createResult: MemoryCreateResult? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSelected()

        // The duration event reads getElapsedTime() when the destroy block runs.
        onDestroy {
            AnalyticsEvent(
                name = "memory_album_duration", mapOf(
                    "type" to "page_duration",
                    "event_page" to "memory_album_detail_page",
                    "duration" to getElapsedTime()
                )
            ).send()
        }

        // Registered in onViewCreated, before the fragment starts, as the activity result API
        // requires.
        resultLauncher = registerForActivityResult(MemoryCreateActivity.createContract()) { result ->
            createResult = result
            if (result?.finishPage == true) {
                activity?.finish()
            }
        }
    }

    /**
     * These callbacks hold no logic here and go straight to delegate.
     */
    override fun onRefresh() = delegate.onRefresh()
    override fun onRetry() = delegate.onRetry()
    override fun onDismiss() = delegate.onDismiss()
    /**
     * Runs the delegate's onSelected extension with this fragment as receiver.
     */
    override fun MemoryDetailFragment.onSelected() = with(delegate) { this@onSelected.onSelected() }

}
