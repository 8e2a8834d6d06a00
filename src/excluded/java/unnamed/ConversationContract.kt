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
        val sending: MutableLiveData<Boolean>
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

    interface ListStateContract {
        /**
         * Element type is Any, so one list can hold items of different kinds.
         */
        val items:  MutableLiveData<List<Any>>
        fun ConversationViewModel.applyChange()
        fun refresh()
    }

    interface MessageStateContract {
        fun observeLoading(): LiveData<Boolean>
        val messages: MutableLiveData<EaseErrorState>
        fun ConversationViewModel.handleEvent()
        fun ConversationViewModel.handleAction()
    }

}
