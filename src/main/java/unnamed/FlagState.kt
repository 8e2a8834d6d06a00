/*
 * A coroutine context element that holds a mutable enabled flag and is found through its companion
 * Key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FlagState : AbstractCoroutineContextElement(Key) {
    @JvmField
    var enabled: Boolean = false

    companion object Key : CoroutineContext.Key<FlagState>
}
