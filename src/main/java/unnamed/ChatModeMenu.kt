package unnamed

import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode

/**
 * The chat page's mode menu: which NPC chats the list shows (with chat history, created by me,
 * all woken). [NpcChatViewModel.modeItems] lists its entries.
 */
interface ChatModeMenu {

    /** One entry of the menu: the [mode] it selects and its [title] text. */
    data class ChatModeItem(
        val mode: ChatMode,
        val title: String
    )
}
