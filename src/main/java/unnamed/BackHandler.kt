package unnamed

/**
 * A page that may take the back press for itself (e.g. to close a panel or confirm leaving).
 * The host activity asks it first and goes back only when it declines.
 */
interface BackHandler {
    /**
     * True when the page consumed the back press, so the host must not go back; false (the
     * default) lets the host handle it.
     */
    fun canHandleBack(): Boolean = false
}
