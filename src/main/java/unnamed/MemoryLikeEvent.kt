package unnamed

/**
 * Posted on the EventBus after a like ([isLike] true) or unlike of memory [memoryId] was sent;
 * [isSuccess] false when the server refused it. Lists showing the memory update its card.
 */
class MemoryLikeEvent(val memoryId: Long, val isLike: Boolean, val isSuccess: Boolean)
