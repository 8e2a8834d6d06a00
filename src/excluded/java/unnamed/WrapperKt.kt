/*
 * Extension that wraps a RequestSink in a new Wrapper holding it.
 */
package unnamed

fun RequestSink.wrap() = Wrapper(this)
