/*
 * Holds one fixed value as a literal annotation argument.
 */
package unnamed

internal class ObjectConstantValue(context: AnnotationContext?, private val value: Any) :
    ReflectElement(context), LiteralArgument {
    override fun getValue(): Any {
        return value
    }
}
