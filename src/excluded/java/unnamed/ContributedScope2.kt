package unnamed

/**
 * Scope identified by [fqName] that contributes elements selected by name.
 */
interface ContributedScope2 : AnnotationOwner,
    DeclarationDescriptorBase {

    /**
     * Returns the contributed elements accepted by [nameFilter].
     */
    fun getContributedDescriptors(
        nameFilter: (AnnotationContext) -> Boolean
    ): Collection<JavaClassRequest>

    /** Fully qualified name of this scope. */
    val fqName: FqName

    /** Related scopes of the same type. */
    val supertypes: Collection<ContributedScope2>
}
