/*
 * Turns a TypeUsage into type projections and TypeAttributes.
 */
package unnamed

val classFqName: FqName = FqName("java.lang.Class")

fun createTypeProjection(typeParameter: TypeParameterDescriptor, attr: TypeAttributes): TypeProjection {
    // Only SUPERTYPE usage gets a plain projection. Every other usage falls back to a star
    // projection of the parameter.
    return if (attr.usage == TypeUsage.SUPERTYPE) {
        PlainTypeProjection(projectionTypeOf(typeParameter))
    } else {
        StarProjection(typeParameter)
    }
}

/**
 * A given parameter becomes a one-element visited set, and null stays null.
 */
fun TypeUsage.createAttributes(
    forAnnotationConstructor: Boolean = false,
    forAnnotationParameter: TypeParameterDescriptor? = null
): TypeAttributes = TypeAttributes(
    this,
    forAnnotationConstructor = forAnnotationConstructor,
    visitedTypeParameters = forAnnotationParameter?.let { setOf(it) }
)
