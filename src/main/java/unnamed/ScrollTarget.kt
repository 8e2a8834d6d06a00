package unnamed

/**
 * Where a list scrolls after its content changed.
 */
enum class ScrollTarget {
    /** Keep the current position. */
    NONE,

    /** Scroll to the first entry. */
    TO_TOP,

    /** Scroll to the last entry. */
    TO_BOTTOM
}
