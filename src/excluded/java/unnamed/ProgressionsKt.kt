package unnamed

/**
 * Returns the last element of a progression from [start] to [end] with the given [step],
 * comparing [start] and [end] in unsigned ordering.
 *
 * @throws kotlin.IllegalArgumentException if the [step] is equal to zero.
 */
@PublicApi
@SinceKotlin("1.3")
public fun getProgressionLastElement(start: ULong, end: ULong, step: Long): ULong = if (step > 0) {
    // Example: start 1, end 10, step 4 gives a distance of 1, so the last element is 9 (1, 5, 9).
    if (start.toULong() < end.toULong()) end - reducedLongDistance(end, start, step.toULong()) else end
} else if (step < 0) {
    // Example: start 10, end 1, step -4 gives a distance of 1, so the last element is 2 (10, 6,
    // 2).
    if (start.toULong() > end.toULong()) end + reducedLongDistance(start, end, (-step).toULong()) else end
} else {
    throw kotlin.IllegalArgumentException("Step is zero.")
}

/** Same as [getProgressionLastElement] for unsigned int bounds. */
@PublicApi
@SinceKotlin("1.3")
public fun getProgressionLastElement(start: UInt, end: UInt, step: Int): UInt =
    if (step > 0) {
        // If start is not below end, the progression has at most start, and end is returned as is.
        if (start.toUInt() < end.toUInt()) end - reducedIntDistance(end, start, step.toUInt()) else end
    } else if (step < 0) {
        if (start.toUInt() > end.toUInt()) end + reducedIntDistance(start, end, (-step).toUInt()) else end
    } else {
        throw kotlin.IllegalArgumentException("Step is zero.")
    }

/**
 * Returns the distance between [other] and [value] by modulo [progressionStep].
 */
private fun reducedIntDistance(value: UInt, other: UInt, progressionStep: UInt): UInt {
    val remThis = value % progressionStep
    val remOther = other % progressionStep
    return when {
        // Comparing remainders keeps every subtraction non-negative in unsigned arithmetic.
        remThis >= remOther -> remThis - remOther
        else -> progressionStep - remOther + remThis
    }
}

/**
 * Returns the distance between [other] and [value] by modulo [progressionStep].
 */
private fun reducedLongDistance(value: ULong, other: ULong, progressionStep: ULong): ULong {
    val remThis = value % progressionStep
    val remOther = other % progressionStep
    return if (remThis >= remOther) remThis - remOther else progressionStep - remOther + remThis
}
