package unnamed

import java.util.concurrent.CancellationException

/**
 * A [ElementSender] extended with a [cancel] function.
 */
@ExperimentalApi
interface CancellableSender<E> : ElementSender<E> {
  /**
   * Returns an [ElementReceiver] for the elements of this sender.
   */
  val channel: ElementReceiver<E>

  /**
   * Cancels this sender with an optional cancellation [cause].
   */
  fun cancel(cause: CancellationException? = null)

  /**
   * Cancels this sender with an optional [cause].
   */
  @Deprecated(level = DeprecationLevel.HIDDEN, message = "Binary compatibility only")
  fun cancel(cause: Throwable? = null): Boolean
}
