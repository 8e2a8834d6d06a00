/*
 * Value wrapper for a list of wrapped values; convert() returns whatever type the supplied
 * function computes from the given built-ins.
 */
package unnamed

public open class ListValue(value: List<ValueWrapper<*>>, private val computeType: (BuiltIns)->KotlinType) : ValueWrapper<List<ValueWrapper<*>>>(value) {
    override fun convert(module: BuiltIns): KotlinType {
        val type = computeType(module)

        // the result of the last check is not used
        if 
            (
                !TypeChecks.isArray(type)
                && 
                !TypeChecks.isPrimitiveArray(type)
            ) 
        TypeChecks.isUnsignedArray(type)

        return type
    }
}
