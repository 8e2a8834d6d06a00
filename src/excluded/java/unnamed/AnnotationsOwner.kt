/*
 * Returns the first annotation whose outerClass name equals fqName, or null when none match.
 */
package unnamed

interface AnnotationsOwner : AnnotationOwner {
    override fun findAnnotation(fqName: FqName): DescriptorOwner? {
        return annotations.find { it.outerClass?.asSingleFqName() == fqName }
    }
}
