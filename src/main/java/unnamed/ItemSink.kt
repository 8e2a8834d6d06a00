package unnamed

import kotlinx.coroutines.Deferred

/**
 * Adds pushing items and closing with an error to Deferred.
 */
interface ItemSink<T> : Deferred<T> {
    fun offerItem(value: T): Boolean

    fun closeWith(exception: Throwable): Boolean
}
