package unnamed

/**
 * A scope that gives access to its functions, variables and classifier names.
 */
interface MemberScope : ContributedScope {
    /**
     * All functions with the given name in this scope
     *
     * @param name name of declarations in question
     * @return non-null collection of function descriptors with the given name
     */
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor2>
    /**
     * All function names in this scope
     */
    fun getFunctionNames(): Set<Name>

    /**
     * All variables with the given name in this scope
     *
     * @param name name of declarations in question
     * @return non-null collection of variable descriptors with the given name
     */
    fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor>
    /**
     * All variable names in this scope
     */
    fun getVariableNames(): Set<Name>

    /**
     * Nullable, unlike the function and variable name sets. EmptyMemberScope returns an empty set
     * rather than null.
     */
    fun getClassifierNames(): Set<Name>?

    companion object {
        // A single shared lambda, so ALL_NAME_FILTER returns the same instance on every read.
        private val ACCEPT_ALL: (Name) -> Boolean = { true }

        /** Filter that accepts every name. */
        val ALL_NAME_FILTER: (Name) -> Boolean get() = ACCEPT_ALL
    }

    /**
     * Scope with no names. Lookups are left to AbstractMemberScope.
     */
    object EmptyMemberScope : AbstractMemberScope() {
        override fun getFunctionNames() = emptySet<Name>()
        override fun getVariableNames() = emptySet<Name>()
        override fun getClassifierNames() = emptySet<Name>()
    }
}
