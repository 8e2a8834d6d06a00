package unnamed

/**
 * A context element that reads a state from a coroutine context
 * and is later handed an old state back.
 */
interface StateElement<S> : CoroutineContext.Element {
  fun onStateChanged(context: CoroutineContext, oldState: S)

  /**
   * This result is what onStateChanged later receives as oldState.
   */
  fun readState(context: CoroutineContext): S
}
