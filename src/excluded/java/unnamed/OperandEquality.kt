/*
 * Delegates operand equality to EqualityChecker, always passing the shared EqualityContext.
 */
package unnamed

object OperandEquality {
    fun areEqual(a: Operand, b: Operand): Boolean {
        return EqualityChecker.areEqual(EqualityContext, a, b)
    }
}
