/*
 * Represents a closed range of doubles with both bounds included; any range where start is not at
 * most endInclusive, including one with a NaN bound, counts as empty.
 */
package unnamed

class DoubleClosedRange(
    override val start: Double,
    override val endInclusive: Double
) : ClosedFloatingPointRange<Double> {

    override fun lessThanOrEqual(a: Double, b: Double): Boolean = a <= b

    override fun contains(value: Double): Boolean = value >= start && value <= endInclusive

    /**
     * All empty ranges compare equal and share hash -1.
     */
    override fun equals(other: Any?): Boolean =
        other is DoubleClosedRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun toString(): String = "$start..$endInclusive"
}
