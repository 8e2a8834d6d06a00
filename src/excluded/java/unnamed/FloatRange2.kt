/*
 * Closed float range using plain comparisons, so a NaN bound makes it empty and NaN is never
 * contained.
 */
package unnamed

class FloatRange2(
    override val start: Float,
    override val endInclusive: Float
) : ClosedFloatingPointRange<Float> {

    override fun lessThanOrEqual(a: Float, b: Float) = a <= b

    override fun contains(value: Float) = containsFloat(value)

    fun containsFloat(f: Float): Boolean {
        return f >= start && f <= endInclusive
    }

    override fun isEmpty() = !(start <= endInclusive)

    /**
     * Any two empty ranges are equal, e.g. 5..1 and 3..0.
     */
    override fun equals(other: Any?): Boolean {
        return other is FloatRange2 &&
                (isEmpty() && other.isEmpty() ||
                        start == other.start && endInclusive == other.endInclusive)
    }

    /**
     * Empty ranges hash to -1, matching equals.
     */
    override fun hashCode(): Int {
        return if (isEmpty()) -1
        else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String = "$start..$endInclusive"
}
