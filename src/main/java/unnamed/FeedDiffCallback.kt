/*
 * Decides which mixed feed items count as the same item when lists are diffed, with one rule per
 * item type, and leaves content comparison to the base class.
 */
package unnamed

class FeedDiffCallback : ListDiffCallback<Any>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            old is NpcCardAdapter.NpcCardItem && new is NpcCardAdapter.NpcCardItem -> old.id == new.id
            // Reply items are matched by their content text, not by identity.
            old is NewbieUserReplyListAdapter.ReplyItem && new is NewbieUserReplyListAdapter.ReplyItem -> old.content == new.content
            // Aside items never count as the same item, not even against themselves.
            old is GuideNewbieAsideAdapter.AsideItem && new is GuideNewbieAsideAdapter.AsideItem -> false
            else -> old == new
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Content equality comes entirely from the base class comparison.
        return super.areContentsTheSame(oldItemPosition, newItemPosition)
    }
}
