/*
 * Declares a mutable map contract that adds snapshot and single-key lookup.
 */
package unnamed

internal interface CustomMutableMap<K, V> : MutableMap<K, V> {
    fun snapshot(): Map<K, V>

    fun lookup(key: K): V
}
