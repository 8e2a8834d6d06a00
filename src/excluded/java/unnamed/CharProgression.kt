package unnamed

/**
 * A progression of values of type `Char`.
 */
public open class CharProgression
/**
 * Creates a progression of values of type Char.
 */
public constructor(
    start: Char,
    endInclusive: Char,
    step: Int
) : Iterable<Char>  {

    // Both checks run before any property is set, so a zero or Int.MIN_VALUE step never yields an
    // instance.
    init  {
        if (step == 0) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        // toString negates a negative step, and -Int.MIN_VALUE overflows back to Int.MIN_VALUE.
        if (step == Int.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Char = start

    /**
     * The last element in the progression.
     */
    public val last: Char = getProgressionLastElement(start.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    // Iterates up to last, not endInclusive, so the step never overshoots the bound.
    override fun iterator(): CharIterator = CharRangeIterator(first, last, step)

    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is considered empty if its first element is greater than the last element.
     * Progression with a negative step is considered empty if its first element is less than the last element.
     */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // Any two empty progressions are equal, whatever their bounds or step.
    override fun equals(other: Any?): Boolean =
        other is CharProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    // Every empty progression hashes to -1 to match equals. For 'a'..'c' step 1: 31 * (31 * 97 +
    // 99) + 1 = 96287.
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first.toInt() + last.toInt())) + step

    override fun toString(): String =
        if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    public companion object {
        /**
         * Creates Char progression from [rangeStart] to [rangeEnd] inclusive with the given [step].
         */
        public fun fromClosedRange(rangeStart: Char, rangeEnd: Char, step: Int): CharProgression = CharProgression(rangeStart, rangeEnd, step)
    }
}
