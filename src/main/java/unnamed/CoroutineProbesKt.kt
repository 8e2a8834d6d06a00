/*
 * probeCoroutineCreated hands back its completion argument itself, so callers keep the same
 * continuation, while the other two hooks have empty bodies.
 */
package unnamed

import kotlin.coroutines.Continuation

// No-op probe hooks.
@SinceKotlin("1.3")
public fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    return completion
}

@SinceKotlin("1.3")
public fun probeCoroutineResumed(frame: Continuation<*>) {}

@SinceKotlin("1.3")
public fun probeCoroutineSuspended(frame: Continuation<*>) {}
