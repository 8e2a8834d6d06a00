package unnamed

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes threads named "<name>-<n>" (n counts from 1) with a thread priority that follows
 * [priority]: LOW below normal, HIGH and IMMEDIATE above it.
 */
class NamedThreadFactory(
    private val name: String,
    private val priority: Priority = Priority.NORMAL
) : ThreadFactory {

    private val count = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "$name-${count.getAndIncrement()}").apply {
            priority = when (this@NamedThreadFactory.priority) {
                Priority.LOW -> Thread.MIN_PRIORITY
                Priority.NORMAL -> Thread.NORM_PRIORITY
                Priority.HIGH -> Thread.NORM_PRIORITY + 2
                Priority.IMMEDIATE -> Thread.MAX_PRIORITY
            }
        }
    }
}
