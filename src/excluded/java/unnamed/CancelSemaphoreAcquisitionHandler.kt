package unnamed

/**
 * Clears the slot at [index] of [segment] when the acquisition is cancelled.
 */
class CancelSemaphoreAcquisitionHandler(
    private val segment: SemaphoreSegment,
    private val index: Int
) : CancelHandler() {
    /**
     * The slot is cleared for every cancellation, whatever the cause, including a null cause.
     */
    override fun onCancellation(cause: Throwable?) { segment.clearSlot(index) }
    override fun toString() = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
