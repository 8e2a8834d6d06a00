package unnamed

/**
 * A channel operation kept as a node of a lock-free list.
 */
abstract class ChannelOp
  : LockFreeListNode() {
  abstract fun onClosed(closed: ClosedChannel<*>)
  abstract fun onCompleted()
  // The result is nullable; callers must handle a null Symbol.
  abstract fun prepare(otherOp: LockFreeListNode.OpDescriptor): Symbol?
  abstract val result: Any?
}
