/*
 * Declares lookups of class descriptors by class ID or package name.
 */
package unnamed

interface ClassDescriptorFinder {
    fun findClass(classId: ClassId): ClassDescriptor?

    fun contains(fqName: FqName, name: AnnotationContext): Boolean

    fun findDescriptors(fqName: FqName): Collection<ClassDescriptor>
}
