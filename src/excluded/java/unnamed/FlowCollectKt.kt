/*
 * Extension helpers that run a Flow to completion by passing `collect` a collector object.
 * `ActionCollector` wraps a per-value action, `IndexedValueCollector` also passes a running index,
 * and `emitAll` passes the receiving collector itself. Each call suspends until the upstream flow
 * finishes or throws.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

suspend fun Flow<*>.collectNothing() = collect(UnitCollector)

suspend fun <T> Flow<T>.collectAction(action: suspend (T) -> Unit) = collect(ActionCollector(action))

private inline suspend fun <T> Flow<T>.collectActionInline(noinline action: suspend (T) -> Unit) =
    collect(ActionCollector(action))

suspend fun <T> Flow<T>.collectIndexed(action: suspend (index: Int, value: T) -> Unit) =
    collect(IndexedValueCollector(action))

private inline suspend fun <T> Flow<T>.collectIndexedInline(noinline action: suspend (index: Int, value: T) -> Unit) =
    collect(IndexedValueCollector(action))

suspend fun <T> Flow<T>.collectOnEach(action: suspend (T) -> Unit) =
    ry4.X0(this, action).buffer(0).collect()

/**
 * Every value of `flow` reaches this collector in order, as if the receiver had emitted it
 * directly.
 */
suspend fun <T> FlowCollector<T>.emitAll(flow: Flow<T>) {
    flow.collect(this)
}

private inline suspend fun <T> FlowCollector<T>.emitAllInline(flow: Flow<T>) {
    flow.collect(this)
}

/**
 * Returns at once; the collection runs in a new coroutine of `scope`, and cancelling the returned
 * `Job` stops it.
 */
fun <T> Flow<T>.launchIn(scope: CoroutineScope): Job = scope.launch { collect() }
