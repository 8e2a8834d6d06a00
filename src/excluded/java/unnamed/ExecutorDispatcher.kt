package unnamed

import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext

class ExecutorDispatcher(val executor: ExecutorService) : ls4() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    // Each block is handed to the executor, which may throw RejectedExecutionException if it
    // cannot accept it.
    executor.execute(block)
  }

  override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
