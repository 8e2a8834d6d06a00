package unnamed

import androidx.lifecycle.Observer

/**
 * Watches the chat's mark (the newest reset point): each time it moves, the rows shown by
 * [fragment] are marked valid (after the mark) or invalid again.
 */
internal class ConversationStateObserver(
    private val fragment: ConversationFeedFragment
) : Observer<MsgTimestamp?> {
    override fun onChanged(value: MsgTimestamp?) {
        fragment.viewModel.refreshValidity()
    }
}
