/*
 * Data-class key: two keys are equal when they wrap the same ThreadLocal instance.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

data class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalContextElement<*>>
