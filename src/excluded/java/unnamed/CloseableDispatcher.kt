package unnamed

import java.io.Closeable
import java.util.concurrent.Executor

/**
 * A coroutine dispatcher that can be closed and exposes its [Executor].
 */
abstract class CloseableDispatcher : ls4(), Closeable {

    /**
     * Returns the [Executor] of this dispatcher.
     */
    abstract val executor: Executor

    /**
     * Closes this dispatcher.
     */
    abstract override fun close()

    /**
     * Key to distinguish [CloseableDispatcher] instances in the coroutine context.
     */
    @a93
    companion object Companion :
        pg3<ls4, CloseableDispatcher>(
            ls4.Key,
            { it as? CloseableDispatcher })
}
