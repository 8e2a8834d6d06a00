package unnamed

import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.common.bean.message.Message
import kotlinx.coroutines.launch

/**
 * Callbacks the chat list hands to dialogs it opens.
 */
object ConversationMessageHandlerUtils {

    /**
     * Result of the replace-message dialog for one NPC message ([message], server id [messageId],
     * shown by [model]): the chosen candidate replaces the message through the fragment's view
     * model, while the fragment's lifecycle lasts. [message] and [messageId] are the ones the
     * dialog was opened for, kept for the log line.
     */
    class ReplaceMessageHandler(
        private val fragment: ConversationFeedFragment,
        private val messageId: String,
        private val message: Message,
        private val model: AiMessageDelegate.AiMessageModel
    ) : (ChatMessage) -> Unit {
        override fun invoke(chatMessage: ChatMessage) {
            Logger2.e("ConversationUI") { "replace message ${message.id} ($messageId) with ${chatMessage.mid}" }
            fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
                fragment.viewModel.handleChangeMessage(model, chatMessage)
            }
        }
    }
}
