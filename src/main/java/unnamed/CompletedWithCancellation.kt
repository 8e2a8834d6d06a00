package unnamed

/**
 * Represents a result of the completed coroutine and the corresponding cancellation handler.
 */
internal class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
) {
    /**
     * Shows only the result; the cancellation handler is left out.
     */
    override fun toString(): String = "CompletedWithCancellation[$result]"
}
