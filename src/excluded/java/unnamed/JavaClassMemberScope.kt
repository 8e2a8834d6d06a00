/*
 * Builds the lookup maps once, at construction, from the class's methods, fields and record
 * components that pass memberFilter, and the get methods then read these maps. Several methods can
 * share a name, so functions are grouped into lists by name. Fields and record components keep one
 * entry per name.
 */
package unnamed

/**
 * Indexes the methods, fields and record components of [jClass] accepted by [memberFilter].
 */
open class JavaClassMemberScope(
    private val jClass: JavaClassRequest,
    private val memberFilter: (Selectable) -> Boolean
) : ContributedScope {
    /**
     * Methods must also not be flagged isBuiltinObjectMethod, and this filter feeds both the
     * function map and the function-name set.
     */
    private val visibleMemberFilter: (JavaMethod) -> Boolean = { m ->
        memberFilter(m) && !m.isBuiltinObjectMethod
    }

    private val functionsByName = jClass.methods.asSequence().filter(visibleMemberFilter)
        .groupBy { it.name }

    /**
     * associateBy keeps the last field when two fields share a name.
     */
    private val fieldsByName: Map<Name, JavaField> = jClass.fields.asSequence().filter(memberFilter)
        .associateBy { it.name }

    private val nestedClassesByName: Map<Name, JavaRecordComponent> = run {
        jClass.recordComponents
            .filter(memberFilter)
            .associateBy { it.name }
    }

    /**
     * Rescans the methods on every call rather than reading the functionsByName keys, and
     * LinkedHashSet keeps them in declaration order.
     */
    override fun getFunctionNames(): Set<Name> {
        return jClass.methods.asSequence()
            .filter(visibleMemberFilter)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getVariableNames(): Set<Name> {
        return nestedClassesByName.keys
    }

    /**
     * Reports field names, matching getContributedClassifier, which looks fields up by name.
     */
    override fun getClassifierNames(): Set<Name> {
        return jClass.fields.asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getContributedFunctions(name: Name): Collection<JavaMethod> {
        // A name with no methods yields an empty list, never null.
        return functionsByName[name] ?: return emptyList()
    }

    override fun getContributedVariable(name: Name): JavaRecordComponent? {
        return nestedClassesByName[name]
    }


    override fun getContributedClassifier(name: Name): JavaField? {
        return fieldsByName[name]
    }
}
