package unnamed

/**
 * The list may be null, and so may any entry in it.
 */
interface ConversationSource {
    /**
     * Returns the entries found for [classId], or null.
     */
    fun queryItems(classId: ClassId): List<DescriptorOwner?>?
}
