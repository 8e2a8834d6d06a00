/*
 * Coroutine context element carrying a throwable, looked up through its companion object Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ExceptionElement(
  @JvmField
  val throwable: Throwable
): CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> = Key

  companion object Key: CoroutineContext.Key<ExceptionElement>
}
