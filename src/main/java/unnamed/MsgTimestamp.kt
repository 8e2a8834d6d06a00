/*
 * Pairs a message id with a Long timestamp and has no behavior of its own.
 */
package unnamed

internal class MsgTimestamp(val timestamp: Long, val msgId: String)
