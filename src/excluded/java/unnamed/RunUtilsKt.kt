/*
 * createAndRun wraps the block and receiver in a RestrictedCoroutine and returns runToResult's
 * value; suspendedResult wraps the suspension marker as a success.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal val suspendedResult: Result<Any> = Result.success(COROUTINE_SUSPENDED)

@SinceKotlin("1.4")
public fun <T, R>  CoroutineBlock<T, R>.createAndRun(receiver: T): R =
    RestrictedCoroutine(block, receiver).runToResult()
