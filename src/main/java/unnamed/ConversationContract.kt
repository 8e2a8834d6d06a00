package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.util.ConversationEditText
import com.garsaren.glow.conversation.api.ConversationTopic

interface ConversationContract {
    interface ConversationViewModelContract {
        val topic: MutableLiveData<ConversationTopic>
        val title: MutableLiveData<String>
        val sendEnabled: MutableLiveData<Boolean>
        val isEnabled: MutableLiveData<Boolean>
        val isVisible: MutableLiveData<Boolean>

        /**
         * MediatorLiveData, so the hint can be derived from other LiveData sources.
         */
        val hint: MediatorLiveData<String>

        val isInputEmpty: MutableLiveData<Boolean>

        /**
         * A member extension: callers need this contract in scope and a ConversationViewModel
         * receiver.
         */
        fun ConversationViewModel.sendMessage(
                content: String?,
                editText: ConversationEditText
        )

        fun ConversationViewModel.bindConversation()

        fun onMessageReceived2(msg: TopicHintMessage)
    }

    /** The items of the chat page's function panel (share, backtrack, guide, report...). */
    interface ListStateContract {
        /** Remembers [viewModel] and builds the list once. Call before [refreshFunctionList]. */
        fun registerFunctionList(viewModel: ConversationViewModel)
        /**
         * The current items; element type is Any, so one list can hold items of different kinds.
         */
        fun functionListLiveData(): MutableLiveData<List<Any>>
        /** Rebuilds the list from the user's mode and the conversation's history. */
        fun refreshFunctionList()
    }

    /** The IM connection problems shown on the chat page. */
    interface MessageStateContract {
        /** The current connection problem, null when there is none. */
        val easeErrorState: MutableLiveData<EaseErrorState>

        /** Starts following the connection for [viewModel]. */
        fun registerEaseError(viewModel: ConversationViewModel)

        /** Stops following it; call when [viewModel] is cleared. */
        fun doOnClear(viewModel: ConversationViewModel)
    }

}
