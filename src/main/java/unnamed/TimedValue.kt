package unnamed

import kotlin.time.Duration
import kotlin.time.ExperimentalTime

/**
 * A value paired with a [Duration].
 *
 * @property value the value.
 * @property duration the duration paired with the value.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public data class TimedValue<out T>(val value: T, val duration: Duration)
