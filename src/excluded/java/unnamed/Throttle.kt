package unnamed

import java.io.IOException
import java.io.InterruptedIOException

class Throttle(
    // Time up to which bytes have already been allocated, in System.nanoTime() units.
    private var allocatedUntil: Long
) {
    /**
     * Bytes per second; 0 means unlimited, and reserve then grants every request in full.
     */
    private var bytesPerPeriod = 0L
    private var waitByteCount = 8 * 1024L
    private var maxByteCount = 256 * 1024L

    constructor() : this(System.nanoTime())

    /** Converts a byte count to nanoseconds at the configured rate. */
    private fun byteCountToNanos(byteCount: Long): Long {
        // Example: 500 bytes at 1_000 bytes per second is 500_000_000 ns. Needs a nonzero rate.
        return byteCount * 1_000_000_000L / bytesPerPeriod
    }

    private fun nanosToByteCount(nanos: Long): Long {
        return nanos * bytesPerPeriod / 1_000_000_000L
    }

    @Throws(InterruptedException::class)
    private fun waitNanos(nanos: Long) {
        // wait(ms, nanos) needs a remainder under 1_000_000, so 2_500_000 ns becomes 2 ms plus
        // 500_000 ns. The caller must hold this monitor.
        val ms = nanos / 1_000_000L
        (this as Object).wait(ms, (nanos - 1_000_000L * ms).toInt())
    }

    /**
     * Attempt to take bytes to allocate toward the limit. This returns the negated wait time in
     * nanoseconds if there are not enough bytes available to proceed. Otherwise, it returns the
     * number of bytes allocated.
     */
    fun reserve(now: Long, byteCount: Long): Long {
        // Rate limit is unset.
        if (bytesPerPeriod == 0L) return byteCount

        // Backlog still ahead of now, in nanoseconds; zero once allocated time has passed.
        val canReadNow = maxOf(allocatedUntil - now, 0L)
        val canReadSoon = maxByteCount - nanosToByteCount(canReadNow)

        // Full write now.
        if (canReadSoon >= byteCount) {
            allocatedUntil = now + canReadNow + byteCountToNanos(byteCount)
            return byteCount
        }

        // Partial write now.
        if (canReadSoon >= waitByteCount) {
            allocatedUntil = now + byteCountToNanos(maxByteCount)
            return canReadSoon
        }

        // Otherwise wait, unless no waiting is needed.
        val partialWriteNow = minOf(waitByteCount, byteCount)
        // Time until enough backlog drains for partialWriteNow bytes to fit under maxByteCount;
        // rounding can make it zero.
        val waitNanos = canReadNow + byteCountToNanos(partialWriteNow - maxByteCount)
        if (waitNanos == 0L) {
            allocatedUntil = now + byteCountToNanos(maxByteCount)
            return partialWriteNow
        }
        return -waitNanos
    }

    /**
     * Sets the limit on this throttle.
     *
     * @param bytesPerSecond The rate in bytes per second. Use 0L for no limit.
     * @param waitByteCount The minimum number of bytes for a partial write.
     * @param maxByteCount The maximum number of bytes that can be written in a burst.
     */
    @Synchronized @JvmOverloads fun configure(
        bytesPerSecond: Long,
        waitByteCount: Long = this.waitByteCount,
        maxByteCount: Long = this.maxByteCount
    ) {
        // A zero rate disables limiting; partial writes must fit inside one burst.
        require(bytesPerSecond >= 0L)
        require(waitByteCount > 0L)
        require(maxByteCount >= waitByteCount)

        this.bytesPerPeriod = bytesPerSecond
        this.waitByteCount = waitByteCount
        this.maxByteCount = maxByteCount

        (this as Object).notifyAll() // Wake up any waiters so they can recalculate their wait time.
    }

    fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                var remaining = byteCount
                // A write is split into as many throttled chunks as needed; a read takes a single
                // grant.
                while (remaining > 0L) {
                    try {
                        val toWrite = takeBytes(remaining)
                        super.write(source, toWrite)
                        remaining -= toWrite
                    } catch (_: InterruptedException) {
                        // Restores the interrupt flag before reporting the interruption as an
                        // IOException.
                        Thread.currentThread().interrupt()
                        throw InterruptedIOException("interrupted")
                    }
                }
            }
        }
    }

    fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                try {
                    return super.read(sink, takeBytes(byteCount))
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw InterruptedIOException("interrupted")
                }
            }
        }
    }

    /**
     * Returns the number of bytes to write now, waiting until that many bytes are available if
     * necessary.
     */
    @Throws(InterruptedException::class)
    fun takeBytes(byteCount: Long): Long {
        require(byteCount > 0L)
        synchronized(this) {
            var nanosToWait = reserve(System.nanoTime(), byteCount)
            // Reserve again after every wait: configure may have changed the rate, and wait can
            // return early.
            while (nanosToWait < 0L) {
                waitNanos(-nanosToWait)
                nanosToWait = reserve(System.nanoTime(), byteCount)
            }
            return nanosToWait
        }
    }
}
