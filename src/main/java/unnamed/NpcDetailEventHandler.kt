package unnamed

/**
 * The detail page as seen by its delegates, listeners and its data binding: the same type as
 * [NpcDetailPage].
 */
typealias NpcDetailEventHandler = NpcDetailPage
