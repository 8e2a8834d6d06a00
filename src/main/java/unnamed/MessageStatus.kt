package unnamed

/**
 * The name some conversation callers use for [MessageDirection]: they compare a message's
 * direction with MessageStatus.RECEIVED / MessageStatus.SENT.
 */
typealias MessageStatus = MessageDirection
