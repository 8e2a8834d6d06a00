/*
 * Continuation base that stores its coroutine context and lazily caches the interceptor-wrapped
 * form of itself. intercepted() asks the context's ContinuationInterceptor once and stores the
 * result. releaseIntercepted() hands that wrapper back to the interceptor and marks the cache with
 * ReleasedContinuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Transient

@SinceKotlin("1.3")
internal abstract class CoroutineContinuation
@JvmOverloads constructor(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext? = completion?.context
) : CoroutineFunction(completion) {
    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() {
            // Throws NullPointerException when neither a context nor a completion was given.
            return _context!!
        }

    fun intercepted(): Continuation<Any?> {
        return (intercepted
                ?: context[ContinuationInterceptor].let { interceptor ->
                    interceptor?.interceptContinuation(this) ?: this
                }
                    .also { intercepted = it })
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Release is skipped when nothing was cached or no interceptor wrapped this continuation,
        // since the cache then holds this itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}
