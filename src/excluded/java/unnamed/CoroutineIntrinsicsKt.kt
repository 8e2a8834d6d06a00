/*
 * Builds and starts coroutines from suspend lambdas by calling them directly as functions, with a
 * continuation as the last argument. When a lambda is a CoroutineFunction, its own create is used.
 * Otherwise an anonymous continuation wraps it, and its invokeSuspend runs a small label state
 * machine; RestrictedContinuation is used for an empty context and CoroutineContinuation for any
 * other. The returned Continuation<Unit> does nothing until it is resumed. intercepted lets a
 * CoroutineContinuation supply its own intercepted form, while other continuations come back
 * unchanged. The file suppression lets the code use internal standard library annotations such as
 * InlineOnly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.internal.InlineOnly

// The block runs on the first resume; a second resume only rethrows a failure.
@SinceKotlin("1.3")
private inline fun <T> createCoroutineFromBlock(
    completion: Continuation<T>,
    crossinline block: (Continuation<T>) -> Any?
): Continuation<Unit> {
    // The completion's context decides the base class: the empty context gets the restricted kind,
    // and any other context is passed along to CoroutineContinuation.
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuation(completion as Continuation<Any?>) {
            /**
             * Label 0 means not started, 1 means the block ran and may have suspended, and 2 means
             * finished; any further resume hits the error branch.
             */
            private var label = 0

            override fun invokeSuspend(result: Any): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // A failed first resume throws here before the block ever runs.
                        result.throwOnFailure()
                        // The block returns either its result or the suspension marker, which
                        // tells the caller the coroutine is still pending.
                        block(this)
                    }
                    1 -> {
                        label = 2
                        result.throwOnFailure()
                        // After a suspension, the value delivered on resume becomes the
                        // coroutine's final result.
                        result
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else
        object : CoroutineContinuation(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Any): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.throwOnFailure()
                        block(this)
                    }
                    1 -> {
                        label = 2
                        result.throwOnFailure()
                        result
                    }
                    else -> error("This coroutine had already completed")
                }
        }
}

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> (suspend () -> T).startCoroutineUninterceptedOrReturn(
    completion: Continuation<T>
): Any? {
    // Casting to Function1 works because a compiled suspend lambda takes its continuation as an
    // extra trailing parameter. The call may return a value or the suspension marker.
    @Suppress("UNCHECKED_CAST")
    return (this as Function1<Continuation<T>, Any?>).invoke(completion)
}

/**
 * Same as createCoroutineUnintercepted, but passes receiver as the first argument; a
 * CoroutineFunction builds the continuation itself through create(receiver, ...).
 */
@SinceKotlin("1.3")
fun <R, T> (suspend R.() -> T).createCoroutineUninterceptedWithReceiver(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Every branch below uses probeCompletion, not completion, as the continuation that receives
    // the result.
    val probeCompletion = completion.createdProbe()
    return if (this is CoroutineFunction) {
        create(receiver, probeCompletion)
    } else {
        val context = probeCompletion.context
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuation(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Any): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUninterceptedWithReceiver as Function2<R, Continuation<T>, Any?>)
                                .invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.throwOnFailure()
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : CoroutineContinuation(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Any): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUninterceptedWithReceiver as Function2<R, Continuation<T>, Any?>)
                                .invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.throwOnFailure()
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutineUnintercepted(
    completion: Continuation<T>
): Continuation<Unit> {
    // The wrapper is only created here; nothing runs until resume is called on the returned
    // continuation.
    val probeCompletion = completion.createdProbe()
    return if (this is CoroutineFunction) {
        create(probeCompletion)
    } else {
        val context = probeCompletion.context
        // Short-circuit if no context.
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuation(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Any): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUnintercepted as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            result.throwOnFailure()
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else
            object : CoroutineContinuation(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Any): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUnintercepted as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            result.throwOnFailure()
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Falls back to the same continuation when it is not a CoroutineContinuation or when its
 * intercepted() returns null.
 */
@SinceKotlin("1.3")
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? CoroutineContinuation)?.intercepted() as Continuation<T>? ?: this

@SinceKotlin("1.3")
@InlineOnly
private inline fun <P, R> (suspend (P) -> R).startCoroutineUninterceptedOrReturn(p: P, completion: Continuation<R>): Any? {
    // Same direct-call convention as above, with one argument before the continuation.
    @Suppress("UNCHECKED_CAST")
    return (this as Function2<P, Continuation<R>, Any?>).invoke(p, completion)
}

@InlineOnly
private inline fun <R, P, T> (suspend R.(P) -> T).callSuspendBlockWithTwoArgs(
    receiver: R,
    p: P,
    completion: Continuation<T>
): Any? {
    // Receiver, argument and continuation map onto the three parameters of Function3.
    @Suppress("UNCHECKED_CAST")
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(receiver, p, completion)
}
