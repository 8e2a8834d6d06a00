package unnamed

import kotlin.coroutines.CoroutineContext

@ExperimentalStdlibApi
@SinceKotlin("1.3")
public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // Actual type of base key is Key<B>, but we are not sure if B is Element and that is the only
    // guarantee provided by the type system
    private val topKey: CoroutineContext.Key<*> = (baseKey as? AbstractCoroutineContextKey<*, *>)?.topKey ?: baseKey

    /**
     * Matches only this key or the root key, not the polymorphic keys between them.
     */
    public fun isKeyOf(key: CoroutineContext.Key<*>): Boolean = key === this || topKey === key
    public fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
