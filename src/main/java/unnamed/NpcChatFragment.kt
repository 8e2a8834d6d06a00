/*
 * Chat screen that binds its layout to NpcChatViewModel, wires the top bar, chat list and event
 * registration through helper registrars, and handles EventBus events on the main thread. The
 * handlers run NPC database work on a background dispatcher in lifecycleScope, so that work is
 * tied to the fragment's lifecycle, while view model state is set directly on the main thread.
 * Registration runs in onViewCreated after the base class has set up the view.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NpcChatFragment : BaseScreenFragment(), TopBarHost, ChatListHost, EventRegistrarHost {

    override val layoutId: Int = R.layout.npc_chat_fragment

    override val viewModel: NpcChatViewModel by viewModels()

    private val eventRegistrar = EventRegistrar()

    private val topBarRegistrar = TopBarToggleController()

    private val chatListRegistrar = ChatListRegistrar()

    /**
     * The cast assumes the base binding was produced by bindView below.
     */
    override val viewBinding: NpcChatFragmentBinding
        get() = super.viewBinding as NpcChatFragmentBinding

    override val isEventBusEnabled: Boolean = true

    override fun bindView(view: View): ViewBinding {
        // Gives the layout access to the fragment and view model, and uses the view lifecycle as
        // owner so that LiveData updates stop with the view.
        return NpcChatFragmentBinding.bind(view).apply {
            fragment = this@NpcChatFragment
            viewModel = this@NpcChatFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcBanned(event: NpcGroupInfo) {
        lifecycleScope.launch(AppDispatchers.background()) {
            // Stores a copy with valid = false; nothing is written when the id has no record.
            getNpcInfoDao().findByNpcId(event.npcGroupId)?.let {
                getNpcInfoDao().insertAndReturnId(it.copy(valid = false))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcLookUpdate(event: NpcLookUpdateEvent) {
        val npcId = event.npcBean.npcGroupId
        // Events without avatar detail are ignored.
        val npcAvatar = event.npcBean.npcAvatarDetail ?: return
        lifecycleScope.launch(AppDispatchers.background()) {
            getNpcInfoDao().findByNpcId(npcId)?.run {
                val name = event.npcBean.name
                val npcAvatarJsonStr = GsonProvider.toJson(npcAvatar)
                val npcBeanJsonStr = GsonProvider.toJson(event.npcBean)
                getNpcInfoDao().insertAndReturnId(
                    this.copy(
                        name = name,
                        npcAvatarJsonStr = npcAvatarJsonStr,
                        npcBeanJsonStr = npcBeanJsonStr
                    )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        lifecycleScope.launch(AppDispatchers.background()) {
            // Clears all cached NPC records asynchronously; the mode changes below do not wait for
            // this.
            getNpcInfoDao().deleteAll()
        }
        if (event.open) {
            viewModel.chatMode.value = ChatMode.ALL_AWAKEN
        } else {
            // When the event is closed, any existing conversation gives HAS_CHAT_HISTORY and none
            // gives ALL_AWAKEN.
            viewModel.chatMode.value =
                if (ImConversationManager.hasConversations()) {
                    ChatMode.HAS_CHAT_HISTORY
                } else {
                    ChatMode.ALL_AWAKEN
                }
        }
        viewModel.isLoggedIn.value = event.open
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerTopBar()
        registerChatList()
        registerEvent()
    }

    /** 注册顶部的消息 */
    override fun NpcChatFragment.registerTopBar() {
        // The registrar's extension runs with this fragment as receiver because the interface
        // method is itself an extension.
        with(topBarRegistrar) { this@registerTopBar.registerTopBar() }
    }

    override fun NpcChatFragment.registerEvent() {
        with(eventRegistrar) { this@registerEvent.registerEvent() }
    }

    override fun refreshTopBar() {
        topBarRegistrar.onToggle()
    }

    override fun NpcChatFragment.registerChatList() {
        with(chatListRegistrar) { this@registerChatList.registerChatList() }
    }
}
