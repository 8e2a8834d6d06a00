/*
 * Provides a random source that asks for the calling thread's ThreadLocalRandom on every call
 * instead of keeping one instance. Each thread therefore draws from its own generator, and the
 * ranged overloads pass straight through.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : RandomBase() {
    override val impl: Random get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
}
