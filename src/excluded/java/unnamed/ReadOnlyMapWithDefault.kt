/*
 * Wraps a read-only map and adds a lookup that falls back to a function for absent keys. Each map
 * query, as well as equals, hashCode and toString, goes straight to the wrapped map through
 * snapshot.
 */
package unnamed

/**
 * The basic implementation of read-only map with default values behavior.
 * Most methods are delegated to the given [map].
 */
class ReadOnlyMapWithDefault<K, V>(
    private val map: Map<K, V>,
    private val defaultValue: (key: K) -> V
) : CustomMutableMap<K, V> {

    override fun snapshot() = map

    override val entries: Set<Map.Entry<K, V>>
        get() = snapshot().entries

    override val keys: Set<K>
        get() = snapshot().keys

    override val values: Collection<V>
        get() = snapshot().values

    override val size: Int
        get() = snapshot().size

    override fun containsKey(key: K): Boolean {
        return snapshot().containsKey(key)
    }

    override fun containsValue(value: V): Boolean {
        return snapshot().containsValue(value)
    }

    /**
     * Because equality is the wrapped map's, this wrapper equals any plain map holding the same
     * entries, and its hash matches that map's hash.
     */
    override fun equals(other: Any?): Boolean {
        return snapshot().equals(other)
    }

    override fun get(key: K): V? {
        return snapshot().get(key)
    }

    override fun hashCode(): Int {
        return snapshot().hashCode()
    }

    override fun isEmpty(): Boolean {
        return snapshot().isEmpty()
    }

    override fun toString(): String {
        return snapshot().toString()
    }

    override fun lookup(key: K): V {
        val map = snapshot()
        val value = map.get(key)
        // A null result counts as missing only when the key is absent, so a key stored with null
        // still yields null. For example, with {a=null}, lookup(a) returns null while lookup(b)
        // calls defaultValue(b).
        if (value == null && !map.contains(key)) {
            return defaultValue(key)
        }
        return value as V
    }
}
