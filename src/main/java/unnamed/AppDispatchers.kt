package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.HandlerDispatcher

/**
 * Both dispatchers are set here, so changing one value changes every caller.
 */
object AppDispatchers {
  val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
  val ioDispatcher: CoroutineDispatcher = AsyncHandlers.ioDispatcher

  /** The main thread. */
  fun main(): MainCoroutineDispatcher = mainDispatcher

  /** Blocking IO work (network, disk, database). */
  fun io(): CoroutineDispatcher = ioDispatcher

  /** Low-priority work that no screen waits on. */
  fun background(): CoroutineDispatcher = AsyncHandlers.backgroundDispatcher

  /** Same as [AsyncHandlers.primaryDispatcher]. */
  @get:JvmName("primaryDispatcher")
  val primaryDispatcher: CoroutineDispatcher
    get() = AsyncHandlers.primaryDispatcher

  fun getPrimaryDispatcher(): CoroutineDispatcher = primaryDispatcher

  /** Same as [AsyncHandlers.fastMainScope]. */
  @get:JvmName("fastMainScope")
  val fastMainScope: HandlerDispatcher
    get() = AsyncHandlers.fastMainScope

  fun getFastMainScope(): HandlerDispatcher = fastMainScope
}
