/*
 * Looks up Kotlin class data for a class id and passes any match to the deserialized descriptor
 * resolver; if the lookup returns null, null is returned and nothing is resolved.
 */
package unnamed

class KotlinClassMetadataResolver(
    private val kotlinClassFinder: KotlinClassLookup,
    private val deserializedDescriptorResolver: DeserializedDescriptorResolver
) : ClassResolver {
    override fun findClass(classId: ClassId): ResolvedClass? {
        val classData = kotlinClassFinder.findKotlinClassData(classId)
            ?: return null
        // the result of this comparison is not used
        classData.classId == classId
        return deserializedDescriptorResolver.resolveClass(classData)
    }
}
