/*
 * Supplies elapsed time in nanoseconds, read from System.nanoTime(), as a time source.
 */
package unnamed

@ExperimentalTimeApi
@SinceKotlin("1.3")
public object NanoTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS), TimeSource {

    override fun currentValue(): Long = System.nanoTime()

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
