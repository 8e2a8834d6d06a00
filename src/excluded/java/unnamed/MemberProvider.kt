/*
 * Lookup contract for a class descriptor's functions by name, constructors, type aliases and
 * nested class names, with an empty default implementation.
 */
package unnamed

internal interface MemberProvider {

    fun getFunctions(name: AnnotationContext, classDescriptor: gv3): Collection<FunctionDescriptor2>

    fun getConstructors(classDescriptor: gv3): Collection<fv3>

    fun getTypeAliases(classDescriptor: gv3): Collection<vi4>

    fun getNestedClassNames(classDescriptor: gv3): Collection<AnnotationContext>

    /**
     * Stateless singleton: every lookup ignores its arguments and returns an empty list, so
     * callers receive no members.
     */
    object EmptyMemberProvider : MemberProvider {
        override fun getFunctions(
            name: AnnotationContext,
            classDescriptor: gv3
        ): Collection<FunctionDescriptor2> = emptyList()

        override fun getConstructors(classDescriptor: gv3): Collection<fv3> = emptyList()

        override fun getTypeAliases(classDescriptor: gv3): Collection<vi4> = emptyList()

        override fun getNestedClassNames(classDescriptor: gv3): Collection<AnnotationContext> = emptyList()
    }
}
