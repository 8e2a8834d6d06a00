package unnamed

/**
 * One published state of a conversation message list: the full list of entries to show and
 * what changed since the previous state, which tells the list binder whether to report an
 * insert at the start ([InsertEarlier]), an insert at the end ([InsertLatest]) or a full rebind
 * ([RefreshAction], [ClearAction]).
 */
data class ConversationListState(
    /** What changed compared with the previous state. */
    val change: NamedEntity,
    /** Every entry of the list after the change, in display order. */
    val items: List<Any>
)
