/*
 * Adds extension functions on Class and KClass that look up instances through ServiceLocator. Each
 * KClass version passes its Java class, so both forms reach the same lookups.
 */
package unnamed

import kotlin.reflect.KClass

inline fun <T : Any> Class<T>.iterator(): Iterator<T> {
    return ServiceLocator.instancesOf(this)
}

inline fun <T : Any> KClass<T>.iterator(): Iterator<T> {
    return ServiceLocator.instancesOf(java)
}

inline fun <T : Any> Class<T>.first(): T {
    return ServiceLocator.getFirst(this)
}

/**
 * Sequence.first(predicate) throws NoSuchElementException when no instance matches; there is no
 * null-returning variant of find.
 */
inline fun <T : Any> Class<T>.find(predicate: (T) -> Boolean): T {
    return ServiceLocator.instancesOf(this).asSequence().first(predicate)
}


inline fun <T : Any> KClass<T>.first(): T {
    return ServiceLocator.getFirst(java)
}

inline fun <T : Any> KClass<T>.find(predicate: (T) -> Boolean): T {
    return ServiceLocator.instancesOf(java).asSequence().first(predicate)
}

inline fun <T : Any> Class<T>.firstOrNull(): T? {
    return ServiceLocator.getFirstOrNull(this)
}

inline fun <T : Any> KClass<T>.firstOrNull(): T? {
    return ServiceLocator.getFirstOrNull(java)
}
