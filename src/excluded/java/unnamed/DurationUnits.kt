package unnamed

import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime

/**
 * Converts the specified value from [sourceUnit] to [targetUnit].
 * May lead to a precision loss.
 */
@SinceKotlin("1.3")
internal fun convertDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    // convert(1, source) truncates to 0 when the target unit is coarser. For example, seconds to
    // milliseconds gives 1000, but milliseconds to seconds gives 0.
    val scale = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
    // For a zero scale, divide by how many target units fit in one source unit instead. For
    // example, 1500.0 ms becomes 1500.0 / 1000 = 1.5 s.
    return if (scale > 0) value * scale else value / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
}

/**
 * Converts the specified value from [sourceUnit] to [targetUnit].
 */
@SinceKotlin("1.5")
internal fun convertLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

/**
 * Converts the [DurationUnit] to the corresponding [java.util.concurrent.TimeUnit].
 */
@SinceKotlin("1.6")
@ExperimentalTime
internal fun DurationUnit.toTimeUnit(): TimeUnit = this.timeUnit

/**
 * Converts the [java.util.concurrent.TimeUnit] to the corresponding [DurationUnit].
 */
@SinceKotlin("1.6")
@ExperimentalTime
public val TimeUnit.durationUnit: DurationUnit
    get() = when (this) {
        // Covers all seven TimeUnit constants, so the when needs no else branch.
        TimeUnit.NANOSECONDS -> DurationUnit.NANOSECONDS
        TimeUnit.MICROSECONDS -> DurationUnit.MICROSECONDS
        TimeUnit.MILLISECONDS -> DurationUnit.MILLISECONDS
        TimeUnit.SECONDS -> DurationUnit.SECONDS
        TimeUnit.MINUTES -> DurationUnit.MINUTES
        TimeUnit.HOURS -> DurationUnit.HOURS
        TimeUnit.DAYS -> DurationUnit.DAYS
    }

/**
 * Converts the specified value from [sourceUnit] to [targetUnit].
 */
@SinceKotlin("1.5")
internal fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
