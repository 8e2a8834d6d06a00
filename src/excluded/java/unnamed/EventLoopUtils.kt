package unnamed

/**
 * Creates an event loop bound to the calling thread.
 */
public fun currentEventLoop(): EventLoop = ThreadEventLoop(Thread.currentThread())

/**
 * Lets the current thread's event loop process its next task and returns the delay it reports,
 * or [Long.MAX_VALUE] when the thread has no event loop.
 */
@InternalEventLoopApi
internal fun nextTaskDelay(): Long = EventLoopHolder.eventLoopOrNull?.processNextTask() ?: Long.MAX_VALUE
