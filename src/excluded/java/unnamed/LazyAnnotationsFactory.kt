/*
 * Wraps a descriptor and its annotation owner in LazyAnnotations, returned as Annotations.
 */
package unnamed

fun AnnotatedDescriptor.createLazyAnnotations(annotationsOwner: AnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
