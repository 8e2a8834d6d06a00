/*
 * Wraps a Double constant whose type is the built-ins double type.
 */
package unnamed

/**
 * A compile time Double value.
 */
class DoubleConstantValue(value: Double) : ValueWrapper<Double>(value) {

    override fun convert(module: BuiltIns): AbstractSimpleType {
        return module.builtIns.doubleType
    }

    override fun toString(): String = "$value.toDouble()"
}
