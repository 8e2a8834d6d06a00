/*
 * Declares a hook that takes a type constructor's supertypes, a neighbor lookup and a loop
 * reporter, and returns the supertypes to use. The Default object returns them untouched and
 * ignores both callbacks.
 */
package unnamed

interface SupertypeResolver {
    fun resolveSupertypes(
        currentTypeConstructor: TypeConstructor,
        superTypes: Collection<KotlinType>,
        neighbors: (TypeConstructor) -> Iterable<KotlinType>,
        reportLoop: (KotlinType) -> Unit
    ): Collection<KotlinType>

    /** Returns the given supertypes unchanged. */
    object Default : SupertypeResolver {
        override fun resolveSupertypes(
            currentTypeConstructor: TypeConstructor,
            superTypes: Collection<KotlinType>,
            neighbors: (TypeConstructor) -> Iterable<KotlinType>,
            reportLoop: (KotlinType) -> Unit
        ): Collection<KotlinType> {
            return superTypes
        }
    }
}
