package unnamed

/**
 * The name the multi-select page uses for [MessageStore]: a message list entry that can be
 * selected, i.e. that carries its message and a selection flag LiveData. User, AI, backup and
 * plain selectable bubbles all implement MessageStore and are passed as SelectableItem.
 * (The class SelectableAdapter.SelectableItem is one such entry, not this type.)
 */
typealias SelectableItem = MessageStore
