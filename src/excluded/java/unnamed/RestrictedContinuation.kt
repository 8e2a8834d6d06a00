/*
 * Base for continuations with restricted suspension: construction fails with
 * IllegalArgumentException unless the completion is null or runs in EmptyCoroutineContext, and the
 * context it reports is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin("1.3")
internal abstract class RestrictedContinuation(
    completion: Continuation<Any?>?
) : CoroutineFunction(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext
        get() {
            return EmptyCoroutineContext
        }
}
