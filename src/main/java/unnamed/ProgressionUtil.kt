package unnamed

/**
 * Returns the difference of [a] and [b] modulo [c].
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

/**
 * Returns the difference of [a] and [b] modulo [c].
 */
private fun differenceModulo(a: Long, b: Long, c: Long): Long = mod(mod(a, c) - mod(b, c), c)

/**
 * Calculates the final element of a progression.
 */
@PublishedApi
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        // An empty or one-element range returns end as is. For start 1, end 10, step 4: (10 mod 4
        // − 1 mod 4) mod 4 = 1, so the last element is 9 (1, 5, 9).
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        // For start 10, end 1, step −4: (10 mod 4 − 1 mod 4) mod 4 = 1, so the last element is 2
        // (10, 6, 2).
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}

/**
 * Calculates the final element of a progression.
 */
@PublishedApi
internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long {
    return when {
        // This is the same as the Int version, using Long arithmetic.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}

// Remainder of a divided by b, shifted to be non-negative for positive b
private fun mod(a: Int, b: Int): Int {
    // Kotlin % takes the sign of a. For example, −7 % 3 is −1, which is shifted to 2.
    val mod = a % b
    return if (mod < 0) mod + b else mod
}

// Remainder of a divided by b, shifted to be non-negative for positive b
private fun mod(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod < 0L) mod + b else mod
}
