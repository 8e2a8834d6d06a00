/*
 * Coroutine context with no elements: lookups return null, folding returns the initial value
 * unchanged, and adding any context yields that context itself.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

/**
 * An empty coroutine context.
 */
@SinceKotlin("1.3")
internal object EmptyCoroutineContext : CoroutineContext, Serializable {
    /**
     * Deserialization resolves to the singleton, so only one instance ever exists.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    private const val serialVersionUID: Long = 0
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
