/*
 * Cache contract: getOrCompute takes a key and a computation that produces its value.
 */
package unnamed

/**
 * 缓存接口
 */
interface LazyCache<K, V> {

    fun getOrCompute(key: K, computation: () -> V): V
}
