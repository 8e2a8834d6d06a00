package unnamed

/** Posted on the EventBus after memory [memoryId] was deleted; memory lists reload. */
class MemoryDeleteEvent(val memoryId: Long)
