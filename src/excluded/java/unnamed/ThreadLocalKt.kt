/*
 * Bridges ThreadLocal values into coroutine contexts; the checks look up a ThreadLocalKey for the
 * same ThreadLocal.
 */
package unnamed

import kotlin.coroutines.coroutineContext

/**
 * value defaults to the calling thread's current value.
 */
public fun <T> ThreadLocal<T>.asContextElement(value: T = get()): ThreadContextElement<T> =
    ThreadLocalElement(value, this)

public suspend inline fun ThreadLocal<*>.ensurePresent() {
    if (coroutineContext[ThreadLocalKey(this)] == null)
        error("ThreadLocal $this is missing from context $coroutineContext")
}

public suspend inline fun ThreadLocal<*>.isPresent(): Boolean {
    return coroutineContext[ThreadLocalKey(this)] != null
}
