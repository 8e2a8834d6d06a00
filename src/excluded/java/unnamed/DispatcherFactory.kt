@file:JvmName("DispatcherFactory")

package unnamed

/**
 * Creates a dispatcher backed by a fixed number of threads.
 */
@ExperimentalApi2
fun newFixedDispatcher(nThreads: Int, name: String): CloseableDispatcher {
    // Zero or negative thread counts fail here with IllegalArgumentException before any pool is
    // created.
    require(nThreads >= 1) { "Expected at least one thread, but $nThreads specified" }
    return ThreadPoolDispatcher(nThreads, name)
}

/**
 * Creates a dispatcher backed by a single thread.
 */
@ExperimentalApi2
fun newSingleThreadDispatcher(name: String): CloseableDispatcher = newFixedDispatcher(1, name)
