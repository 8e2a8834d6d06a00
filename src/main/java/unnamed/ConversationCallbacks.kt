package unnamed

import android.content.Context
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.NpcInvalidAsideDelegate.NpcInvalidAsideItem

/**
 * Callback interfaces grouped by responsibility; [ConversationFeedFragment] implements each one
 * by delegating to one helper object. The `register*` members take the fragment as receiver and
 * must run (from onViewCreated) before the other members of the same interface do anything.
 * Only [UriHandler] extends another interface.
 */
interface ConversationCallbacks {

    // ── Item List (bottom input bar) ──

    interface ItemListCallbacks {
        /** Wires the bottom input bar of this fragment (keyboard, send, long input). */
        fun ConversationFeedFragment.registerBottomBar()
        /** Opens the long-input dialog with the current input. */
        fun onItemListRefresh()
        /** Height in px the message list gets above the bottom bar. */
        fun getItemHeight(): Float
        /** Puts the retry text of an "NPC could not answer" aside back into the input. */
        fun onItemClick(item: NpcInvalidAsideItem)
        /** Resumes (true) or pauses (false) impression counting of the bar. */
        fun setItemListVisible(visible: Boolean)
        /** A tap on the empty area: hides the keyboard and the function panel. */
        fun onItemListStart()
        /** Toggles the "more functions" panel. */
        fun onItemListEnd()
    }

    // ── Navigation (voice playback) ──

    interface NavigationCallbacks {
        /** Ties voice playback of this fragment to its lifecycle. */
        fun ConversationFeedFragment.registerSoundController()
        /** False stops any voice playing for this page. */
        fun setNavigationVisible(visible: Boolean)
    }

    // ── Panel ──

    interface PanelCallbacks {
        /** Adapter of the function panel's grid. */
        fun getPanelState(): MultiTypeAdapter
        fun ConversationFeedFragment.registerFunctionPanel()
    }

    // ── Lifecycle (IM connection error bar) ──

    interface LifecycleCallbacks {
        /** Shows the connection error bar while the IM connection is down. */
        fun ConversationFeedFragment.registerEaseErrorBar()
        /** The bar's "settings" action: opens the system settings. */
        fun onLifecycleCreate()
        /** The bar's "feedback" action: swaps the button for a done label for 3 s. */
        fun onClickFeedbackBtn()
    }

    // ── URI Handling (screenshot sharing) ──

    interface UriHandler : unnamed.UriHandler {
        fun ConversationFeedFragment.registerScreenshot()
        /** Opens the share panel for the visible messages (once per screenshot). */
        fun onUriRelease()
    }

    // ── Chat State (guides) ──

    interface ChatStateCallbacks {
        /** Starts the guides of this fragment. */
        fun ConversationFeedFragment.onChatStart()
        /** Hides the side guide if it is shown. */
        fun onChatStop()
        /**
         * Each shows one guide (ready / busy / ended) if the cached guide info has it, and
         * returns whether it did; false before [onChatStart].
         */
        fun isChatReady(): Boolean
        fun isChatEnded(): Boolean
        fun isChatBusy(): Boolean
    }

    // ── Memory (the message list) ──

    interface MemoryActionListener {
        /** Adapter of the message list. */
        val memoryState: MultiTypeAdapter
        fun ConversationFeedFragment.registerConversationList()
        /**
         * Logs the IM in if needed and loads the conversation once logged in. The Context is
         * passed apart from the fragment receiver, so the caller chooses which Context is used.
         */
        fun ConversationFeedFragment.checkConversationIsReady(context: Context)
        fun ConversationFeedFragment.handleRestartMemory(action: MemoryClearAction)
        fun ConversationFeedFragment.handleBacktrackMemory(action: MemoryBackTrackAction)
        fun ConversationFeedFragment.handleLoadMemory(action: MemoryLoadAction)
        /** Resumes (true) or pauses (false) impression counting of the list. */
        fun setMemoryPanelVisible(visible: Boolean)
        /** A negative feedback was submitted for a message. */
        fun onMemoryData(data: NegativeFeedbackSubmitted)
    }

    // ── Visibility ──

    interface VisibilityCallbacks {
        fun ConversationFeedFragment.registerDuration()
        /** Opens (true) or closes and reports (false) a visible interval. */
        fun setVisibilityFlag(visibility: Boolean)
    }
}
