/*
 * A coroutine context element that carries a name and is read back from a context through the Key
 * companion.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class CoroutineName(
    val name: String
) : AbstractCoroutineContextElement(Key) {
    override fun toString(): String {
        return "CoroutineName($name)"
    }

    companion object Key : CoroutineContext.Key<CoroutineName>
}
