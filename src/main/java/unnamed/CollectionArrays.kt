/*
 * Copies a collection's elements into an array. The first allocation is sized from
 * collection.size, but the iterator decides how many elements are actually stored. The array grows
 * by about half when the iterator yields more than size and is trimmed when it yields fewer.
 * toArray always builds an Object array. toArrayInto fills the caller's array when it fits and
 * otherwise allocates one of the same component type. toArrayWithFactories repeats the loop with
 * the empty, allocation and trim steps passed in as lambdas.
 */
package unnamed

object CollectionArrays {
    /**
     * Largest capacity the growth step will request; growing past it throws OutOfMemoryError.
     */
    private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2
    /**
     * toArray returns this shared zero-length instance for empty input instead of allocating.
     */
    private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmStatic
    @JvmName("toArray")
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        }
        val it = collection.iterator()
        // The iterator is trusted over size: if it yields nothing, the empty result is returned
        // anyway.
        if (!it.hasNext()) {
            return EMPTY_ARRAY
        }
        var result = arrayOfNulls<Any>(size)
        var idx = 0
        while (true) {
            result[idx++] = it.next()
            if (idx >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // Grow by about half, capped at MAX_ARRAY_SIZE
                var newCap = (idx * 3 + 1) ushr 1
                // A new capacity not above the current count means idx * 3 + 1 overflowed Int.
                // Normally idx 10 gives 31 ushr 1 = 15. On overflow the capacity jumps to
                // MAX_ARRAY_SIZE, or an error is thrown if that size is already reached.
                if (newCap <= idx) {
                    if (idx >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                    newCap = MAX_ARRAY_SIZE
                }
                result = result.copyOf(newCap)
            } else if (!it.hasNext()) {
                // Fewer elements than size: trim to the count actually read, so size 5 with 3
                // elements gives a length-3 copy.
                return result.copyOf(idx)
            }
        }
    }

    @JvmStatic
    @JvmName("toArray")
    fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
        val os = array ?: throw NullPointerException()
        val size = collection.size
        if (size == 0) {
            // For an empty collection, the caller's array is returned with slot 0 set to null,
            // marking the end as Collection.toArray(T[]) does.
            if (os.isNotEmpty()) {
                os[0] = null
            }
            return os
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (os.isNotEmpty()) {
                os[0] = null
            }
            return os
        }
        var end = 0
        // Reuse the caller's array when it can hold size elements; otherwise reflectively create
        // one with the same runtime component type and length size.
        var target =
            if (size <= os.size) os
            else java.lang.reflect.Array.newInstance(
                os.javaClass.componentType,
                size
            ) as Array<Any?>
        while (true) {
            target[end++] = it.next()
            if (end >= target.size) {
                if (!it.hasNext()) {
                    return target
                }
                // Grow by about half, capped at MAX_ARRAY_SIZE
                var newCap = (end * 3 + 1) ushr 1
                if (newCap <= end) {
                    if (end >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                    newCap = MAX_ARRAY_SIZE
                }
                target = target.copyOf(newCap)
            } else if (!it.hasNext()) {
                // When filling the caller's array, a null after the last element marks the end,
                // and that same array is returned instead of a trimmed copy.
                if (target === os) {
                    os[end] = null
                    return os
                }
                return target.copyOf(end)
            }
        }
    }

    /**
     * Same loop as toArray; because the function is inline, the three lambdas are expanded at the
     * call site.
     */
    private inline fun toArrayWithFactories(
        collection: Collection<*>,
        empty: () -> Array<Any?>,
        alloc: (Int) -> Array<Any?>,
        finish: (Array<Any?>, Int) -> Array<Any?>
    ): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return empty()
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            return empty()
        }
        var result = alloc(size)
        var idx = 0
        while (true) {
            result[idx++] = it.next()
            if (idx >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // Grow by about half, capped at MAX_ARRAY_SIZE
                var newCap = (idx * 3 + 1) ushr 1
                if (newCap <= idx) {
                    if (idx >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                    newCap = MAX_ARRAY_SIZE
                }
                result = result.copyOf(newCap)
            } else if (!it.hasNext()) {
                return finish(result, idx)
            }
        }
    }
}
