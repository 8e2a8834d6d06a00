package unnamed

/**
 * Awaits all of the given [zs4] values and returns the list of their results.
 */
public suspend fun <T> Collection<zs4<T>>.awaitAll(): List<T> {
    // An empty collection returns an empty list at once, without suspending or building a cr4 over
    // an empty array.
    if (isEmpty()) return emptyList()
    return cr4(toTypedArray()).b()
}

/**
 * Awaits all of the given [zs4] values and returns the list of their results.
 */
public suspend fun <T> awaitAll(deferreds: Array<out zs4<T>>): List<T> {
    if (deferreds.isEmpty()) return emptyList()
    return cr4(deferreds).b()
}

/**
 * Joins each of the given jobs in order.
 */
public suspend fun Collection<lu4>.joinAll(): Unit = forEach { it.M() }

/**
 * Joins each of the given jobs in order.
 */
public suspend fun joinAll(jobs: Array<out lu4>): Unit = jobs.forEach { it.M() }
