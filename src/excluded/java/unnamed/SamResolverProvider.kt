/*
 * Holds a nullable cache from class descriptors to Kotlin types, created by the given storage
 * manager.
 */
package unnamed

class SamResolverProvider(storageManager: StorageManager, private val samWithReceiverResolvers: Iterable<Any>) :
    SamResolver {
    private val resolverCache: KeyValueBase<ClassDescriptor, KotlinType> = storageManager.createNullableCache()
}
