package unnamed

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * The local list of NPC chats the user has had ([ChatItem]s), one entry per IM account, kept in
 * MMKV as JSON so it survives restarts. Saving an account again moves it to the newest place.
 */
class ChatItemStore {
    private val lock = Any()

    private val kv: MMKV by lazy { MMKV.mmkvWithID(STORE_ID) }

    private fun read(): MutableList<ChatItem> {
        val json = kv.decodeString(KEY_ITEMS, null) ?: return mutableListOf()
        return try {
            GsonProvider.gson.fromJson<MutableList<ChatItem>>(
                json, object : TypeToken<MutableList<ChatItem>>() {}.type
            ) ?: mutableListOf()
        } catch (e: Exception) {
            Logger2.e(TAG) { "stored chat items unreadable, starting empty: $e" }
            mutableListOf()
        }
    }

    private fun write(items: List<ChatItem>) {
        kv.encode(KEY_ITEMS, GsonProvider.toJson(items))
    }

    /** The entry of [imAccount], or null when the user never chatted with it. */
    fun getChatItem(imAccount: String): ChatItem? = synchronized(lock) {
        read().firstOrNull { it.imAccount == imAccount }
    }

    /** Records the chat with [imAccount] as the newest one (replacing an older entry). */
    fun saveChatItem(imAccount: String) {
        synchronized(lock) {
            val items = read()
            items.removeAll { it.imAccount == imAccount }
            items.add(ChatItem(imAccount, System.currentTimeMillis()))
            write(items)
        }
    }

    /** Removes the entry of [imAccount], if there is one. */
    fun deleteChatItem(imAccount: String) {
        synchronized(lock) {
            val items = read()
            if (items.removeAll { it.imAccount == imAccount }) write(items)
        }
    }

    /** The entries newest first, at most [historyLimit] of them (all when not positive). */
    fun getChatItems(historyLimit: Int): List<ChatItem> = synchronized(lock) {
        val sorted = read().sortedByDescending { it.updateTime }
        if (historyLimit > 0) sorted.take(historyLimit) else sorted
    }

    private companion object {
        const val TAG = "ChatItemStore"
        const val STORE_ID = "im_chat_items"
        const val KEY_ITEMS = "chat_items"
    }
}
