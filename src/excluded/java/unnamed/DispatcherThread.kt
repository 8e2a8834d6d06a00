/*
 * A daemon thread that also holds a reference to its dispatcher.
 */
package unnamed

internal class DispatcherThread(
  @JvmField internal val dispatcher: Dispatcher,
  target: Runnable,
  name: String,
) : Thread(target, name) {
  init {
    isDaemon = true
  }
}
