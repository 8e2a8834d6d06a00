package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * fuse returns a Channel, so a fused result can be fused again.
 */
@InternalApi
interface Channel<T> : BaseChannel<T> {
  /** Returns a channel fused with the given [context] and [capacity]; -3 is the default capacity. */
  fun fuse(context: CoroutineContext = EmptyCoroutineContext, capacity: Int = -3): Channel<T>
}
