package unnamed

/**
 * Another name for [MessageDirection]; the conversation code compares a message's direction with
 * MessageDirection.RECEIVED / MessageDirection.SENT.
 */
typealias MessageStatus = MessageDirection
