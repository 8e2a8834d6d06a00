package unnamed

/**
 * The "connect a topic" row of the owner's NPC topic list, added by TopicListViewModel at the top
 * (while there is more to show) or at the bottom (once the list has ended).
 */
object AddTopicBinder {

    /** Id of the row; distinct from the list's footer row, so both can be shown together. */
    const val ADD_TOPIC_ITEM_ID = -2001L

    /**
     * The row itself. It is a [BaseItemAdapter.AdapterItem], so the list shows it with the binder
     * registered for those rows (for the owner's NPC list, EmptyNpcTopicItem with its connect
     * button).
     */
    class AddTopicItem : BaseItemAdapter.AdapterItem(id = ADD_TOPIC_ITEM_ID)
}
