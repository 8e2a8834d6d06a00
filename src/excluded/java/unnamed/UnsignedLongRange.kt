/*
 * Closed ULong range with step 1; start and endInclusive just mirror the inherited first and last,
 * and a range counts as empty when first exceeds last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public class UnsignedLongRange(start: ULong, endInclusive: ULong) : AbstractRange<ULong>(start, endInclusive, 1uL), ComparableRange<ULong> {

    override val start: ULong get() = first
    override val endInclusive: ULong get() = last

    override fun contains(value: ULong): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so 5uL..2uL equals EMPTY.
     */
    override fun equals(other: Any?): Boolean =
        other is UnsignedLongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1 to agree with equals; otherwise each bound folds its high 32
     * bits into its low ones before the Int conversion.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first shr 32)).toInt() + (last xor (last shr 32)).toInt())

    override fun toString(): String = "$first..$last"

    /**
     * EMPTY is built as MAX_VALUE..MIN_VALUE so that first > last and isEmpty holds.
     */
    companion object {

        /** An empty range of values of type ULong. */
        public val EMPTY: UnsignedLongRange = UnsignedLongRange(ULong.MAX_VALUE, ULong.MIN_VALUE)
    }
}
