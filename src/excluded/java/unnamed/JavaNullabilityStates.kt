/*
 * Looks up a nullability state per FqName from the states map.
 */
package unnamed

class JavaNullabilityStates<T : Any>(val states: Map<FqName, T>) : NullabilityAnnotationStates<T> {
    private val storageManager = LockBasedStorageManager("Java nullability annotation states")
    /**
     * Each name is resolved against states once; later calls reuse the cached result, and null
     * results are cached too.
     */
    private val cache =
        storageManager.createMemoizedFunctionWithNullableValues<FqName, T> { fqName -> fqName.findValueForMostSpecificFqname(states) }

    override fun get(fqName: FqName): T? = cache(fqName)
}
