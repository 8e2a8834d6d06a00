/*
 * Turns a raw Long reading, supplied by subclasses through read() and scaled by unit, into time
 * marks that measure elapsed time from their creation.
 */
package unnamed

@ExperimentalTime
@SinceKotlin("1.3")
public abstract class AbstractLongTimeSource(val unit: DurationUnit) : ApiProvider {
    override fun mark(): TimeMark = LongTimeMark(read(), this, Duration.ZERO)

    abstract fun read(): Long

    private class LongTimeMark(private val startReading: Long, private val source: AbstractLongTimeSource, private val offset: Duration) : TimeMark() {
        /**
         * Subtracting offset means a mark from plus(d) reports d less elapsed time.
         */
        override fun elapsedNow(): Duration =
                (source.read() - startReading).toDuration(source.unit) - offset

        override fun plus(duration: Duration): TimeMark =
                LongTimeMark(startReading, source, offset + duration)
    }
}
