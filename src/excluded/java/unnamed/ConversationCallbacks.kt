package unnamed

import android.content.Context
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Callback interfaces grouped by responsibility.
 * Only [UriHandlerCallbacks] extends another interface; the rest are self-contained.
 */
interface ConversationCallbacks {

    // ── Item List ──

    interface ItemListCallbacks {
        fun onItemListRefresh()
        /**
         * Extension with a ConversationFeedFragment receiver, so callers need a fragment in scope,
         * e.g. with(fragment) { onItemBind() }.
         */
        fun ConversationFeedFragment.onItemBind()
        val itemHeight: Float
        fun onItemClick(item: NpcInvalidAsideItem)
        fun setItemListVisible(visible: Boolean)
        fun onItemListStart()
        fun onItemListEnd()
    }

    // ── Navigation ──

    interface NavigationCallbacks {
        fun ConversationFeedFragment.showNavigation()
        fun onUriOpened(uri: String)
        fun setNavigationVisible(visible: Boolean)
    }

    // ── Panel ──

    interface PanelCallbacks {
        val panelState: MultiTypeAdapter
        fun ConversationFeedFragment.onPanelShow()
    }

    // ── Lifecycle ──

    interface LifecycleCallbacks {
        fun onLifecycleResume()
        fun ConversationFeedFragment.onLifecycleDestroy()
        fun onLifecycleCreate()
    }

    // ── URI Handling ──

    interface UriHandlerCallbacks : UriHandler {
        fun ConversationFeedFragment.onUriHandle()
        fun onUriRelease()
    }

    // ── Chat State ──

    interface ChatStateCallbacks {
        fun ConversationFeedFragment.onChatStart()
        fun onChatStop()
        /**
         * These three flags are separate properties, and nothing here keeps them mutually
         * exclusive.
         */
        val isChatReady: Boolean
        val isChatEnded: Boolean
        val isChatBusy: Boolean
    }

    // ── Memory ──

    interface MemoryActionListener {
        val memoryState: MultiTypeAdapter
        fun ConversationFeedFragment.onMemoryBackTrack(action: MemoryBackTrackAction)
        /**
         * The Context is passed apart from the fragment receiver, so the caller chooses which
         * Context is used.
         */
        fun ConversationFeedFragment.showMemoryPanel(context: Context)
        fun ConversationFeedFragment.onMemoryClear2(action: MemoryClearAction)
        fun setMemoryPanelVisible(visible: Boolean)
        fun onMemoryData(data: NegativeFeedbackSubmitted)
        fun ConversationFeedFragment.onMemoryLoad(action: MemoryLoadAction)
        fun ConversationFeedFragment.onMemoryReset()
    }

    // ── Visibility ──

    interface VisibilityCallbacks {
        fun setVisibilityFlag(visible: Boolean)
        fun ConversationFeedFragment.onVisibilityChange()
    }
}
