/*
 * Exposes ErrorCallback and ThrowableCallback values as the shared (Throwable?) -> Unit handler
 * type, and invokes such handlers.
 */
package unnamed

typealias ExceptionHandler = (Throwable?) -> Unit

fun ErrorCallback.asHandler(): ExceptionHandler = this

fun ThrowableCallback.asHandler(): ExceptionHandler = this

fun ((Throwable?) -> Unit).invokeHandler(cause: Throwable?) = invoke(cause)
