/*
 * Abstract mutable map on java.util.AbstractMap whose subclasses must implement put.
 */
package unnamed

import java.util.AbstractMap

@SinceKotlin("1.1")
abstract class MutableMapWrapper<K, V> : AbstractMap<K, V>(), MutableMap<K, V> {
    abstract override fun put(key: K, value: V): V?
}
