package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a select built by [builder] again and again while the selected clause returns `true`.
 */
@ExperimentalCoroutinesApi
suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
    // Each pass builds a fresh select, and the loop stops once the chosen clause yields false.
    while (suspendCoroutineUninterceptedOrReturn<Boolean> { uCont ->
            val scope = SelectBuilderImpl<Boolean>(uCont)
            try {
                scope.builder()
            } catch (e: Throwable) {
                // Builder failures go to the select instead of escaping the lambda.
                scope.handleBuilderException(e)
            }
            scope.await()
        }) {
    }
}
