/*
 * Debug helpers that label any object by class name or identity-hash hex, and turn continuations
 * into strings even if toString throws.
 */
package unnamed

import kotlin.coroutines.Continuation

fun Any.getClassSimpleName(): String = javaClass.simpleName

fun Any.getHexAddress(): String = Integer.toHexString(System.identityHashCode(this))

fun Continuation<*>.safeToString(): String {
    if (this is dt4) return this.toString()
    // If building the string throws, the fallback uses the full class name with the same
    // identity-hash hex.
    return runCatching { "$this@${getHexAddress()}" }
        .getOrElse { "${this.javaClass.name}@${getHexAddress()}" }
}
