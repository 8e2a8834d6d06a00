package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A chat bubble the user can select with a tap; at most one is selected at a time on the chat
 * page (see ConversationViewModel.onBubbleClick).
 */
interface BubbleItem {
    /** True while this bubble is the selected one. */
    val selected: MutableLiveData<Boolean>
}
