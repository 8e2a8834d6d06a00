/*
 * Pairs a typed underlying value with the annotation context kept as its property name.
 */
package unnamed

class UnderlyingTypeHolder<out Type : TypeModel>(
    val underlyingPropertyName : AnnotationContext,
    val underlyingType: Type
)
