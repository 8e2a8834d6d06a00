/*
 * Reads a map value that must be present, and attaches default-value lambdas to maps. Receivers of
 * type CustomMutableMap or ReadOnlyMap are converted before they are wrapped again.
 */
package unnamed

@JvmName("getOrImplicitDefaultNullable")
public fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V {
    if (this is CustomMutableMap<K, V>) {
        return this.lookup(key)
    }
    val value = get(key)
    // A null from get can mean a missing key or a key mapped to null, so membership decides: for
    // mapOf("a" to null), "a" yields null but "b" throws.
    if (value != null || key in this) {
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
    throw NoSuchElementException("Key $key is missing in the map.")
}

/**
 * Wraps this map together with [defaultValue]; an already wrapped map is unwrapped first.
 */
public fun <K, V> Map<K, V>.withDefault(
    defaultValue: (key: K) -> V
): Map<K, V> = when (this) {
    is CustomMutableMap<K, V> -> toReadOnly().withDefault(defaultValue)
    else -> ReadOnlyMapWithDefault(this, defaultValue)
}

public fun <K, V> MutableMap<K, V>.withDefaultMutable(
    defaultValue: (key: K) -> V
): MutableMap<K, V> =
    if (this is ReadOnlyMap<K, V>) {
        toWritable().withDefaultMutable(defaultValue)
    } else
        MutableMapWithDefault2(this, defaultValue)
