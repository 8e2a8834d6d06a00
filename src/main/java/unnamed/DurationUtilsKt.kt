/*
 * Converts Kotlin and java.time durations via whole seconds plus a nanosecond part; the
 * suppression permits the internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import java.time.Duration as JavaDuration

@WasExperimental(ExperimentalTime::class)
@InlineOnly
@SinceKotlin("1.6")
inline fun Duration.toJavaDuration(): JavaDuration =
    toComponents { seconds, nanoseconds -> JavaDuration.ofSeconds(seconds, nanoseconds.toLong()) }

/**
 * Adding nanos separately keeps precision, e.g. 1.5 s becomes 1 s plus 500000000 ns.
 */
@WasExperimental(ExperimentalTime::class)
@InlineOnly
@SinceKotlin("1.6")
inline fun JavaDuration.toKotlinDuration(): Duration =
    seconds.toDuration(DurationUnit.SECONDS)
        .plus(
            nano.toDuration(DurationUnit.NANOSECONDS)
        )
