/*
 * Sealed checker that accepts a function only when its return type equals one built-in type, named
 * in its description; three singleton objects cover Unit, Int and Boolean.
 */
package unnamed

sealed class ReturnTypeChecker(
    private val name: String,
    private val typeSelector: KotlinBuiltIns.() -> KotlinType
) : FunctionChecker {

    override val description: String = "must return $name"

    override fun isApplicableTo(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.returnType == functionDescriptor.builtIns.typeSelector()
    }

    object UnitReturnChecker : ReturnTypeChecker("Unit", { unitType })

    object IntReturnChecker : ReturnTypeChecker("Int", { intType })

    object BooleanReturnChecker : ReturnTypeChecker("Boolean", { booleanType })

}
