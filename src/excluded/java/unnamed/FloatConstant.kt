/*
 * Holds a Float constant, typed as the module's built-in float type.
 */
package unnamed

class FloatConstant(value: Float) : ConstantValue<Float>(value) {
    override fun convert(module: ModuleDescriptor): SimpleType {
        return module.builtIns.floatType
    }

    override fun toString() = "$value.toFloat()"
}
