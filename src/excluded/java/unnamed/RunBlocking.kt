package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

@Throws(InterruptedException::class)
public fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val currentThread = Thread.currentThread()
    val contextInterceptor = context[ContinuationInterceptor]
    val eventLoop: EventLoop?
    val newContext: CoroutineContext
    // With no dispatcher, the thread-local event loop (created if needed) runs the block on this
    // thread.
    if (contextInterceptor == null) {
        // create or use private event loop if no dispatcher is specified
        eventLoop = ThreadLocalEventLoop.eventLoop
        newContext = GlobalScope.newCoroutineContext(context + eventLoop)
    } else {
        // See if context's interceptor is an event loop that we shall use
        // or take an existing thread-local event loop if present (but don't create one)
        eventLoop = (contextInterceptor as? EventLoop)?.takeIf { it.shouldBeProcessedFromContext() }
            ?: ThreadLocalEventLoop.currentOrNull()
        // The given interceptor is kept, and eventLoop may be null here.
        newContext = GlobalScope.newCoroutineContext(context)
    }
    // 构建新的协程
    val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
    // 启动新协程
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    // Blocks the calling thread until the coroutine finishes, then returns its result or rethrows
    // its failure.
    return coroutine.joinBlocking()
}
