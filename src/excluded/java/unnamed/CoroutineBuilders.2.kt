package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Defaults are an empty context and DEFAULT start. All arguments pass to asyncInScope unchanged.
 */
public fun <T> async(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> =
    asyncInScope(scope, context, start, block)

/**
 * Runs [block] on the given dispatcher and returns its result.
 */
@ExperimentalCoroutinesApi
public suspend inline fun <T> withScope(
    scope: CoroutineDispatcher,
    noinline block: suspend CoroutineScope.() -> T
): T =
    runBlockSuspending(scope, block)

/**
 * Same defaults as async, but returns a Job with no result value.
 */
public fun launch(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job =
    launchInScope(scope, context, start, block)

@Throws(InterruptedException::class)
public fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T =
    RunBlockingKt.runBlocking(context, block)

/**
 * Unlike async and launch, the context has no default and must be given.
 */
public suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T =
    withContextBlock(context, block)
