/*
 * Suspending extensions that collect a Flow into a collection, adding each emitted element in
 * order and returning the same destination instance.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun <T, C : MutableCollection<in T>> Flow<T>.toCollection(destination: C): C {
    collect {
        destination.add(it)
    }
    return destination
}

suspend fun <T> Flow<T>.toList(destination: MutableList<T> = ArrayList()): List<T> =
    toCollection(destination)

/**
 * The default LinkedHashSet drops repeated elements and keeps first-seen order.
 */
suspend fun <T> Flow<T>.toSet(destination: MutableSet<T> = LinkedHashSet()): Set<T> =
    toCollection(destination)
