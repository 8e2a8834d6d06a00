/*
 * Deferred log message whose text reads ref.element when invoked, not when it is created.
 */
package unnamed

import kotlin.jvm.internal.Ref

fun FilterSourceTempLogMessage(ref: Ref.ObjectRef<CharSequence>): ()->String
    = FilterSourceTempLogMessageLambda(ref)

private class FilterSourceTempLogMessageLambda(private val ref: Ref.ObjectRef<CharSequence>): ()->String {

    override fun invoke() = "filter source stemp: ${ref.element}"
}
