/*
 * Implementations decide how each call behaves; parkNanos pairs a blocker object with a nanosecond
 * timeout, the same parameters LockSupport uses.
 */
package unnamed

/**
 * 提供时间读取、线程挂起与唤醒以及任务包装的调度接口。
 */
interface ThreadScheduler {
    fun currentTimeMillis(): Long;

    fun nanoTime(): Long;

    fun registerTimeLoop();

    fun unregisterTimeLoop();

    fun yieldThread();

    fun unpark(thread: Thread);

    fun parkNanos(blocker: Any, nanos: Long)

    fun park();

    fun wrapTask(block: Runnable): Runnable;
}
