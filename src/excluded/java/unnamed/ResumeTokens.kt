/*
 * Declares a shared resume-token symbol, three private integer constants and an empty function.
 */
package unnamed

@JvmField
val resumeToken: Symbol = Symbol("RESUME_TOKEN")
private val RESERVED_0 = 0
private val RESERVED_1 = 1
private val RESERVED_2 = 2

fun noOp() {}
