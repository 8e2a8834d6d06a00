/*
 * Declares the Java element contract for annotation lookup and raw-type checks.
 */
package unnamed

interface AnnotationOwner : JavaElement {
    val annotations: Collection<DescriptorOwner>

    fun findAnnotation(fqName: FqName): DescriptorOwner?

    fun isRaw(): Boolean
}
