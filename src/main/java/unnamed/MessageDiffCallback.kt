/*
 * Tells the list diff which rows are the same item. User and AI message models match by message
 * id. Two load markers never match. Anything else falls back to equals. Content comparison is left
 * to ListDiffCallback.
 */
package unnamed

class MessageDiffCallback : ListDiffCallback<Any>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        if (old is UserMessageDelegate.ConversationMessageModel && new is UserMessageDelegate.ConversationMessageModel) {
            return old.message.id == new.message.id
        }

        if (old is AiMessageDelegate.AiMessageModel && new is AiMessageDelegate.AiMessageModel) {
            return old.message.id == new.message.id
        }

        if (old is LoadMarker.LoadMarkerItem && new is LoadMarker.LoadMarkerItem) {
            // Two load markers are never the same item, even when equal.
            return false
        }

        return old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return super.areContentsTheSame(oldItemPosition, newItemPosition)
    }
}
