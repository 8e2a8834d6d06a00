package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.npc.impl.NpcChatTab
import com.garsaren.glow.business.npc.impl.R

/**
 * Binding of npc_chat_fragment, the NPC chat page ([NpcChatFragment]): the top bar with the
 * current mode, the mode tabs and the pager of chat lists. Once [fragment], [viewModel] and
 * [lifecycleOwner] are all set, the title and the selected tab follow the view model's chat mode,
 * the tab bar shows while the top bar is open ([NpcChatViewModel.topBarState]), a tab selects its
 * mode and closes the menu, and the title opens or closes it.
 */
class NpcChatFragmentBinding private constructor(
    private val rootView: View,
    /** The current chat mode; a tap opens or closes the mode tabs. */
    val npcChatModeTv: TextView,
    /** The row of mode tabs. */
    val tabBarContainer: View,
    /** One tab per chat mode, in the order of [NpcChatViewModel.modeItems]. */
    val modeTabs: List<NpcChatTab>,
    /** The chat lists, one page per mode. */
    val chatTabVp: ViewPager2,
) : ViewBinding {

    private var bound = false

    /** The page whose top bar the title toggles. */
    var fragment: NpcChatFragment? = null
        set(value) {
            field = value
            bindIfReady()
        }

    /** The page's view model. */
    var viewModel: NpcChatViewModel? = null
        set(value) {
            field = value
            bindIfReady()
        }

    /** The owner that scopes the LiveData observers (the page's view lifecycle). */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            bindIfReady()
        }

    override fun getRoot(): View = rootView

    private fun bindIfReady() {
        val page = fragment ?: return
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        if (bound) return
        bound = true

        val items = vm.modeItems
        modeTabs.forEachIndexed { index, tab ->
            val item = items.getOrNull(index)
            tab.visibility = ViewUtils.visibleOrGone(item != null)
            item ?: return@forEachIndexed
            tab.text = item.title
            tab.setOnClickListener {
                vm.setChatMode(item.mode)
                vm.topBarState().value = false
            }
        }
        vm.chatMode.observe(owner) { mode ->
            npcChatModeTv.text = items.firstOrNull { it.mode == mode }?.title
            modeTabs.forEachIndexed { index, tab -> tab.isSelected = items.getOrNull(index)?.mode == mode }
        }
        vm.topBarState().observe(owner) { open -> tabBarContainer.visibility = ViewUtils.visibleOrGone(open == true) }
        npcChatModeTv.setOnClickListener { page.refreshTopBar() }
    }

    companion object {
        /** Binds a view inflated from npc_chat_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcChatFragmentBinding {
            fun <T : View> find(id: Int, name: String): T =
                view.findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")
            return NpcChatFragmentBinding(
                view,
                find(R.id.npcChatModeTv, "npcChatModeTv"),
                find(R.id.tabBarContainer, "tabBarContainer"),
                listOf(
                    find(R.id.historyTab, "historyTab"),
                    find(R.id.createByMeTab, "createByMeTab"),
                    find(R.id.allAwakenTab, "allAwakenTab"),
                ),
                find(R.id.chatTabVp, "chatTabVp"),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NpcChatFragmentBinding =
            bind(inflater.inflate(R.layout.npc_chat_fragment, parent, attachToParent))
    }
}
