/*
 * Wraps an optional underlying exception as a failure specific to notices.
 */
package unnamed

class NoticeException(cause: Exception? = null) : Exception(cause)
