/*
 * Combines several ChatTopicSource instances into one, calling each source in list order.
 * getTopics and getHistory join every source's results into a new list, so an empty scope list
 * yields an empty list. saveTopics, addItems and removeItems pass the same arguments to every
 * source, and addItems and removeItems let each source change the one caller-owned collection in
 * turn.
 */
package unnamed

class CompositeMemberScope(
    scopes: List<ChatTopicSource>
) : ChatTopicSource {
    private val scopes: List<ChatTopicSource> = scopes

    override fun getTopics(thisDescriptor: ClassDescriptor): List<AnnotationContext> {
        val composite = ArrayList<AnnotationContext>()

        for (scope in scopes) {
            composite.addAll(scope.getTopics(thisDescriptor))
        }

        return composite
    }

    override fun saveTopics(thisDescriptor: ClassDescriptor, result: List<ChatTopic>) {
        for (scope in scopes) {
            scope.saveTopics(thisDescriptor, result)
        }
    }

    override fun addItems(thisDescriptor: ClassDescriptor, name: AnnotationContext, result: MutableCollection<FunctionDescriptor2>) {
        for (scope in scopes) {
            scope.addItems(thisDescriptor, name, result)
        }
    }

    override fun removeItems(thisDescriptor: ClassDescriptor, name: AnnotationContext, result: MutableCollection<FunctionDescriptor2>) {
        for (scope in scopes) {
            scope.removeItems(thisDescriptor, name, result)
        }
    }

    override fun getHistory(thisDescriptor: ClassDescriptor): List<AnnotationContext> {
        val df = ArrayList<AnnotationContext>()

        for (scope in scopes) {
            df.addAll(scope.getHistory(thisDescriptor))
        }

        return df
    }
}
