/*
 * Declares the scope a deep recursive function body runs in. Recursion goes through the suspending
 * callRecursive members. The suspension restriction keeps other suspending calls out of that body.
 */
package unnamed

import kotlin.coroutines.RestrictsSuspension

@SinceKotlin("1.4")
@ExperimentalStdlibApi
@RestrictsSuspension
public sealed class DeepRecursiveScope<T, R> {
    public abstract suspend fun callRecursive(value: T): R

    public abstract suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(value: U): S

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "'invoke' should not be called from DeepRecursiveScope. Use 'callRecursive' to do recursion in the heap instead of the call stack.",
        replaceWith = ReplaceWith("this.callRecursive(value)")
    )
    /**
     * The error-level deprecation rejects this call at compile time, and it throws if reached
     * anyway.
     */
    public operator fun DeepRecursiveFunction<*, *>.invoke(value: Any?): Nothing {
        throw UnsupportedOperationException("Should not be called from DeepRecursiveScope")
    }
}
