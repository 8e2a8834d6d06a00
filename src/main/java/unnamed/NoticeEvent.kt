package unnamed

/**
 * Posted on EventBus when notices were read: [count] is how many became read, or -1 when all of
 * them did (badges then clear).
 */
data class NoticeEvent(val count: Int)
