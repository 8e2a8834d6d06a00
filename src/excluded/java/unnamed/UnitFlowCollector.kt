/*
 * A shared collector that accepts every emitted value and discards it.
 */
package unnamed

object UnitFlowCollector : ValueCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
