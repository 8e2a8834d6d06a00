/*
 * Wraps a Descriptor and converts it to a KotlinType by returning that descriptor's range.
 */
package unnamed

class ClassValueConstant(
        value: Descriptor
) : ValueWrapper<Descriptor>(value) {

    override fun convert(module: BuiltIns): KotlinType {
        return value.range
    }
}
