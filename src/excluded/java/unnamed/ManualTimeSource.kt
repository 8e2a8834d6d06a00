/*
 * Provides a nanosecond time source whose reading changes only when advance is called, which makes
 * timing deterministic. advance adds a duration and throws IllegalStateException instead of
 * letting the reading overflow.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit

@ExperimentalApi
@SinceKotlin("1.3")
internal class ManualTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS) {
    private var reading = 0L

    override fun read(): Long = reading

    private fun throwOverflow(duration: Duration): Nothing =
            throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by $duration.")

    fun advance(duration: Duration) {
        val durationNs = duration.toLong(unit)

        // Duration.toLong clamps out-of-range values to the Long bounds, so a clamped result is
        // checked again in Double arithmetic to find a real overflow.
        reading = if (durationNs == Long.MIN_VALUE || durationNs == Long.MAX_VALUE) {
            val durationNsDouble = duration.toDouble(unit)
            val readingDouble = reading + durationNsDouble
            if (readingDouble > Long.MAX_VALUE || readingDouble < Long.MIN_VALUE) throwOverflow(duration)

            val readingLong = readingDouble.toLong()
            readingLong
        } else {

            val newReading = reading + durationNs
            // A sum can only overflow when both operands have the same sign and the result has the
            // other sign, for example Long.MAX_VALUE - 1 plus 2.
            if (((reading xor durationNs) >= 0) && ((reading xor newReading) < 0)) throwOverflow(duration)
            newReading
        }
    }
}
