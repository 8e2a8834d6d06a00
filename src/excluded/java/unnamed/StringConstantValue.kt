/*
 * Wraps a string constant, typed as the module's built-in string and printed in double quotes.
 */
package unnamed

class StringConstantValue(value: String) : ValueWrapper<String>(value) {
    override fun convert(module: ModuleDescriptor): KotlinType = module.builtIns.stringType
    override fun toString(): String = "\"$value\""
}
