/*
 * A closed Long interval over a step-1 progression; any interval with first greater than last is
 * empty, and all empty ranges are equal and hash to -1.
 */
package unnamed

/**
 * A range of values of type `Long`.
 */
public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1), ComparableRange<Long> {
    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override fun contains(value: Long): Boolean = first <= value && value <= last
    override fun isEmpty(): Boolean = first > last



    override fun equals(other: Any?): Boolean =
            other is LongRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * Each bound's high 32 bits are folded into its low bits before combining; for example, 0..1
     * gives 31*0+1 = 1.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Long. */
        val EMPTY: LongRange = LongRange(1L, 0L)
    }
}
