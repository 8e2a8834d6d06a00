package unnamed

/**
 * A base implementation of [ClockSource] that stores the time unit and automatically derives the [api] from [readRawValue].
 *
 * The following code illustrates the implementation of the [ClockSource] as simple as possible:
 * ```
 * object SimpleClockSource : AbstractClockSource(MILLISECONDS) {
 *     override fun readRawValue(): Double {
 *         return System.currentTimeMillis().toDouble()
 *     }
 * }
 * ```
 *
 */
@ExperimentalApi3
@SinceKotlin("1.3")
public abstract class AbstractClockSource(public val unit: DurationUnit) : ClockSource {
    /**
     * The raw value returned by this clock source, represented in this [unit].
     */
    public abstract fun readRawValue(): Double

    private class ClockMark(
        private val startReading: Double,
        private val source: AbstractClockSource,
        private val adjustment: Duration
    ) : TimeMark() {
        /**
         * For example, a start of 100.0 and a reading of 250.0 in milliseconds, with a 50 ms
         * adjustment, gives 100 ms.
         */
        override fun elapsedNow(): Duration = (source.readRawValue() - startReading).convertRaw(source.unit).subtractRaw(adjustment)

        /**
         * This keeps the start reading and grows only the adjustment, so the new mark lies later
         * and reports less elapsed time.
         */
        override fun plus(duration: Duration): TimeMark =
            ClockMark(startReading, source, adjustment.addRaw(duration))
    }

    /**
     * Each access reads the clock again and returns a fresh mark.
     */
    override val api: TimeMark get() = ClockMark(readRawValue(), this, Duration.ZERO)
}
