/*
 * Read-only Map that must also return its entries as a snapshot Map.
 */
package unnamed

/**
 * 只读 Map，仅提供非修改操作
 */
interface ReadOnlyMap<K, V> : Map<K, V>, MapWrapper<K, V> {

    override fun snapshot(): Map<K, V>

}
