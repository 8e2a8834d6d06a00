/*
 * Annotation that holds a cache type, which is HASH_MAP unless another type is given.
 */
package unnamed

annotation class CacheConfig(
        val cache: CacheType = CacheType.HASH_MAP
)
