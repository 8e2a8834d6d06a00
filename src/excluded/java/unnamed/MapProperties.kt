@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly
import kotlin.reflect.KProperty

/**
 * Returns the value stored in this map under the name of [property].
 */
@InlineOnly
public inline operator fun <V, V1 : V> Map<in String, V>.getValue(thisRef: Any?, property: KProperty<*>): V1 =
    getOrImplicitDefault(property.name) as V1

/**
 * Same lookup as [getValue] for mutable maps, exposed to the JVM as `getVar`.
 */
@JvmName("getVar")
@InlineOnly
public inline operator fun <V, V1 : V> MutableMap<in String, out V>.getValue(thisRef: Any?, property: KProperty<*>): V1 =
    getOrImplicitDefault(property.name) as V1

/**
 * Stores [value] in this map under the name of [property].
 */
@Suppress("NOTHING_TO_INLINE")
@InlineOnly
public inline operator fun <V> MutableMap<in String, in V>.setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    // The property name is the map key, so put replaces any value stored under that name.
    put(property.name, value)
}
