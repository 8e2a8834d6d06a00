/*
 * Implements a flow collector that throws the given throwable on every emitted value.
 */
package unnamed

class ThrowingCollector(private val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
