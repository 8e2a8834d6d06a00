/*
 * Declares a contract, keyed by a class descriptor, for reading topic and history name lists,
 * saving chat topics, and adding or removing function descriptors under a type name.
 */
package unnamed

interface ChatTopicSource {
    companion object {
        /** Shared instance backed by an empty list. */
        val EMPTY: CompositeMemberScope = CompositeMemberScope(emptyList())
    }

    fun getTopics(classDescriptor: ClassDescriptor): List<Name>

    fun saveTopics(classDescriptor: ClassDescriptor, topics: List<NpcChatTopic>)

    fun addItems(classDescriptor: ClassDescriptor, type: Name, items: Collection<FunctionDescriptor>)

    fun removeItems(classDescriptor: ClassDescriptor, type: Name, items: Collection<FunctionDescriptor>)

    fun getHistory(classDescriptor: ClassDescriptor): List<Name>
}
