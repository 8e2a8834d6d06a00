/*
 * Wraps a runtime annotation as a reflect element whose scope is a new argument list built on each
 * access.
 */
package unnamed

internal class ReflectAnnotation(annotationContext: AnnotationContext?, private val annotation: kotlin.Annotation) :
    ReflectElement(annotationContext), ScopeProvider {
    override val scope: DescriptorOwner
        get() = AnnotationArgumentList(annotation)
}
