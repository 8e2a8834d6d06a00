package unnamed

import okhttp3.internal.concurrent.TaskQueue

/**
 * A named task that can be attached to at most one [TaskQueue] through [joinQueue].
 */
abstract class QueuedTask(val name: String, val isCancelable: Boolean = true) {

    /** queue this task is attached to */
    var queue: TaskQueue? = null

    var enqueuedAt: Long = -1

    abstract fun getDelay(): Long

    fun joinQueue(queue: TaskQueue) {
        // Joining the same queue again is allowed, but joining a second queue throws
        // IllegalStateException.
        check(this.queue === queue || this.queue == null) {
            "task is in multiple queues"
        }
        this.queue = queue
    }

    override fun toString(): String {
        return name
    }
}
