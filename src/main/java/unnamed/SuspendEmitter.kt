/*
 * Abstract sink for values produced inside a restricted suspending block. Subclasses supply
 * single-value and iterator emission, and the Iterable and Sequence overloads forward to the
 * iterator form.
 */
package unnamed

import kotlin.SinceKotlin

/**
 * Receives values emitted from a restricted suspending block.
 */
@SinceKotlin("1.3")
@kotlin.coroutines.RestrictsSuspension
abstract class SuspendEmitter<T> {
    abstract suspend fun emit(value: T)

    suspend fun emitAll(iterable: Iterable<T>) {
        // Empty collections return early without calling the iterator form.
        if (iterable is Collection && iterable.isEmpty()) return
        emitAll(iterable.iterator())
    }

    suspend fun emitAll(iterable: Sequence<T>) {
        emitAll(iterable.iterator())
    }

    abstract suspend fun emitAll(iterator: Iterator<T>)
}
