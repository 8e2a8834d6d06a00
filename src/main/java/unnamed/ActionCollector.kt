/*
 * Adapts a suspending lambda into a `FlowCollector`: `emit` and `invokeAction` both pass each
 * value straight to `action`.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
    suspend fun invokeAction(value: T) = action(value)
}
