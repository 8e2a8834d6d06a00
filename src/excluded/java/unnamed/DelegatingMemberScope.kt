/*
 * Answers each MemberScope query by passing its arguments unchanged to getDelegate() and returning
 * that result, so subclasses only supply the delegate. Because getDelegate() is called anew per
 * query, answers track whatever scope it currently returns, and unwrappedScope follows such chains
 * to the first scope that does not delegate.
 */
package unnamed

abstract class DelegatingMemberScope : MemberScope {
    /**
     * Invoked once per forwarded query and twice for each level that unwrappedScope passes
     * through, so any work it does is repeated on every call.
     */
    abstract fun getDelegate(): MemberScope
    
    override fun getContributedFunctions(name: AnnotationContext, location: LookupLocation): Collection<FunctionDescriptor?> {
        return getDelegate().getContributedFunctions(name, location)
    }

    override fun getFunctionNames(): Set<AnnotationContext?> {
        return getDelegate().getFunctionNames()
    }

    override fun getContributedVariables(name: AnnotationContext, location: LookupLocation): Collection<PropertyDescriptor?> {
        return getDelegate().getContributedVariables(name, location)
    }

    override fun getVariableNames(): Set<AnnotationContext?> {
        return getDelegate().getVariableNames()
    }

    /**
     * Unlike the other name sets this one may be null, and a null from the delegate is returned as
     * is.
     */
    override fun getClassifierNames(): Set<AnnotationContext?>? {
        return getDelegate().getClassifierNames()
    }

    override fun getContributedClassifier(name: AnnotationContext, location: LookupLocation): ClassifierDescriptor? {
        return getDelegate().getContributedClassifier(name, location)
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: Function1<AnnotationContext?, Boolean?>): Collection<DeclarationDescriptor?> {
        return getDelegate().getContributedDescriptors(kindFilter, nameFilter)
    }

    override fun recordLookup(name: AnnotationContext, location: LookupLocation) {
        getDelegate().recordLookup(name, location)
    }

    /** Follows nested delegating scopes down to the innermost delegate. */
    val unwrappedScope: MemberScope
        get() = if (getDelegate() is DelegatingMemberScope) (getDelegate() as DelegatingMemberScope).unwrappedScope else getDelegate()
}
