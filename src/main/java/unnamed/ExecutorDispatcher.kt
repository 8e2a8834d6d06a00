/*
 * Runs coroutine blocks by passing each dispatched Runnable straight to the wrapped
 * ExecutorService, whatever the coroutine context is.
 */
package unnamed

import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class ExecutorDispatcher(val executor: ExecutorService) : CoroutineDispatcher() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    executor.execute(block)
  }

  override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
