/*
 * Disposes the wrapped handle on cancellation; invoke just forwards its cause to onCancelled.
 */
package unnamed

class DisposeOnCancel(private val handle: DisposableHandle) : CancelHandler() {
    override fun onCancelled(cause: Throwable?) = handle.dispose()
    override fun invoke(cause: Throwable?) = onCancelled(cause)
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
