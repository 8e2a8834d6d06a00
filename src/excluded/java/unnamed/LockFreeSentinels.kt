/*
 * Shared marker symbols and integer state codes for lock-free list code. unNode unwraps a
 * RemovedReference to reach the node it holds.
 */
package unnamed

@PublishedApi
internal val listEmpty: Any = Symbol("LIST_EMPTY")

@PublishedApi
internal val conditionFalse: Any = Symbol("CONDITION_FALSE")

@PublishedApi
internal fun Any.unNode(): LockFreeListNode {
    return ((this as? RemovedReference)?.ref ?: this) as LockFreeListNode
}

@PublishedApi
internal const val CLOSED = 0

@PublishedApi
internal const val OPEN = 1

@PublishedApi
internal const val DONE = 2
