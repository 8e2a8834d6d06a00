/*
 * Operator extensions that let a property reference act as a delegate, as in `var x by other::y`.
 * Each call forwards to the reference: bound forms ignore thisRef, and unbound forms apply the
 * property to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1

// Lets a property reference act as a delegate that reads and writes the referenced property
@SinceKotlin("1.4")
@InlineOnly
public inline operator fun <V> KProperty0<V>.getValue(thisRef: Any?, property: KProperty<*>): V = get()

@SinceKotlin("1.4")
@InlineOnly
public inline operator fun <T, V> KProperty1<T, V>.getValue(thisRef: T, property: KProperty<*>): V = get(thisRef)

/**
 * Only mutable references gain setValue, so a var delegated to a read-only reference fails to
 * compile.
 */
@SinceKotlin("1.4")
@InlineOnly
public inline operator fun <V> KMutableProperty0<V>.setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    set(value)
}

@SinceKotlin("1.4")
@InlineOnly
public inline operator fun <T, V> KMutableProperty1<T, V>.setValue(thisRef: T, property: KProperty<*>, value: V) {
    set(thisRef, value)
}
