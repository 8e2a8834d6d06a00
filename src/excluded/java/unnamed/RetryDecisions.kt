/*
 * Defines two Symbol markers, exposing RetryAtomic as a static field to Java.
 */
package unnamed

import kotlin.jvm.JvmField

internal val NoDecision: Any = Symbol("NO_DECISION")

@JvmField
public val RetryAtomic: Any = Symbol("RETRY_ATOMIC")
