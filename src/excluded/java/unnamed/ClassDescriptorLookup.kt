/*
 * Extension lookups that return the found result's kotlinClass, or null when nothing is found.
 */
package unnamed

fun KotlinClassLookup.findClassDescriptor(javaClass: JavaClassRequest): KotlinClassData? {
    return findKotlinClass(javaClass)?.kotlinClass
}

fun KotlinClassLookup.findClassDescriptorByClassId(classId: ClassId): KotlinClassData? {
    return findKotlinClassOrContent(classId)?.kotlinClass
}
