package unnamed

/**
 * Returns `true` if [classDescriptor] passes [DescriptorChecks.isMappable] and its lookup key is one of the mapped ids.
 */
fun ClassMapping.isMapped(classDescriptor: ClassDescriptor): Boolean {
    if (DescriptorChecks.isMappable(classDescriptor)) {
        val ids = mappedIds()
        // A null id gives a null key, which is checked against ids like any other key.
        if (DescriptorIds.idOf(classDescriptor)?.lookupKey() in ids) {
            return true
        }
    }
    return false
}
