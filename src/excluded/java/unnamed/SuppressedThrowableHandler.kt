/*
 * Reads and records suppressed exceptions through the JVM's own Throwable suppression support.
 */
package unnamed

open class SuppressedThrowableHandler : ThrowableHandler() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return exception.suppressed.asList()
    }
}
