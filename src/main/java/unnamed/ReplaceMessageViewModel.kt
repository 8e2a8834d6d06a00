package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.replace.ReplaceMsgParam
import com.garsaren.glow.business.conversation.ui.replace.rewrite.RewroteMessage
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the replace-message dialog for the NPC message of [replaceParam]: the rows offering
 * its candidate replies (the server's candidates, then the user's earlier rewrites, then the
 * "write it myself" row), loaded when the model is built.
 */
class ReplaceMessageViewModel(val replaceParam: ReplaceMsgParam) : BaseViewModel() {

    /** The dialog's rows: BackupMessageItem rows, DividerBinder.Item and RefreshBinder.Item. */
    val backupMessages = MutableLiveData<List<Any>>(emptyList())

    private val isNightMode = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()

    init {
        loadBackupMessages()
    }

    /**
     * Fetches the candidates of the message (the cached answer when there is one). The loading
     * state shows meanwhile; a failed request shows the retry toast and leaves only the
     * "write it myself" row.
     */
    private fun loadBackupMessages() {
        viewModelScope.launch(AppDispatchers.main()) {
            loadingState.value = LoadingState()
            val resp = ConversationRepository.getCachedMessageText(replaceParam.easeMsgId)
                ?: withContext(AppDispatchers.io()) {
                    ConversationRepository.fetchNpcMessageText(
                        replaceParam.npcBaseBean.getNpcGroupId(),
                        replaceParam.easeMsgId
                    )
                }
            loadingState.value = TextContent()
            if (resp == null) {
                MainThreadRunner.toast(R.string.network_error_retry)
            }
            val rows = mutableListOf<Any>()
            resp?.msgs.orEmpty().forEachIndexed { index, backup ->
                rows += BackupMessageAdapter.MessageItem(backup.toChatMessage(false), index == 0)
            }
            val rewrites = resp?.userRewroteMsgs.orEmpty()
            if (rewrites.isNotEmpty()) {
                if (rows.isNotEmpty()) rows += DividerBinder.Item()
                rewrites.forEach {
                    rows += BackupEditedMessageAdapter.EditableMessageItem(it.toChatMessage(true), isNightMode)
                }
            }
            rows += RefreshBinder.Item
            // The candidate already shown in the chat starts selected.
            rows.filterIsInstance<BackupMessageItem>()
                .firstOrNull { it.message.mid == replaceParam.selectedMid }
                ?.selected?.value = true
            backupMessages.value = rows
        }
    }

    /**
     * Adds the user's rewrite [rewrote] (null when the rewrite dialog was left) as a selected row
     * before the "write it myself" row, clearing the other selections, then runs [onAdded].
     */
    fun applyRewrite(rewrote: RewroteMessage?, onAdded: () -> Unit) {
        rewrote ?: return
        val rows = backupMessages.value.orEmpty().toMutableList()
        rows.filterIsInstance<BackupMessageItem>().forEach { it.selected.value = false }
        val item = BackupEditedMessageAdapter.EditableMessageItem(
            ChatMessage(rewrote.mid, rewrote.content, isUserRewrite = true),
            isNightMode
        )
        item.selected.value = true
        val at = rows.indexOf(RefreshBinder.Item).takeIf { it >= 0 } ?: rows.size
        rows.add(at, item)
        backupMessages.value = rows
        onAdded()
    }

    private fun com.garsaren.glow.common.bean.message.BackUpMessage.toChatMessage(isUserRewrite: Boolean) =
        ChatMessage(mid.orEmpty(), content.orEmpty(), voiceUri, isUserRewrite)

    /** Builds the model for one dialog; the requested class is not checked. */
    class Factory(private val param: ReplaceMsgParam) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ReplaceMessageViewModel(param) as T
    }
}
