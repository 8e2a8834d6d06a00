/*
 * Holds an inclusive range with value equality: two ranges are equal when both are empty or their
 * start and end match.
 */
package unnamed

/**
 * A range of values of type `T`.
 */
internal open class ComparableRange2<T : Comparable<T>>(override val start: T, override val endInclusive: T) : ComparableRange<T> {

    override fun equals(other: Any?): Boolean {
        return other is ComparableRange2<*>
                && (isEmpty() && other.isEmpty()
                || start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, keeping hashCode consistent with equals.
        return if (isEmpty()) -1 else (31 * start.hashCode() + endInclusive.hashCode())
    }

    override fun toString(): String = "$start..$endInclusive"
}
