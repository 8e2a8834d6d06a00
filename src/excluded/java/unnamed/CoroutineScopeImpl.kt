package unnamed

import kotlin.coroutines.CoroutineContext

class CoroutineScopeImpl(override val coroutineContext: CoroutineContext) : CoroutineScope {
    /**
     * Holds only the given context; toString shows it for debugging.
     */
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
