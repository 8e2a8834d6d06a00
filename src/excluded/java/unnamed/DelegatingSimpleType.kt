/*
 * Wraps another simple type and forwards nullability changes to it, then re-applies this type's
 * annotations. Annotation changes produce an AnnotatedDelegatingSimpleType wrapper instead.
 */
package unnamed

abstract class DelegatingSimpleType(
    override val delegate: AbstractSimpleType
) : SimpleTypeBase() {
    override fun makeNullableAsSpecified(newNullability: Boolean): KotlinTypeBase {
        return withNullability(newNullability)
    }

    override fun withNullability(nullable: Boolean): AbstractSimpleType {
        // Returns itself when the nullability already matches, so no new type is built.
        if (nullable == isMarkedNullable) return this
        return delegate.withNullability(nullable).withAnnotations(annotations)
    }

    override fun withAnnotations(newAnnotations: Annotations): AbstractSimpleType = replaceAnnotations(newAnnotations)

    override fun replaceAnnotations(newAnnotations: Annotations): DelegatingSimpleType =
        if (newAnnotations !== annotations) AnnotatedDelegatingSimpleType(this, newAnnotations) else this

}
