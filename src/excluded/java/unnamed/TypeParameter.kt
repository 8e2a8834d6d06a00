package unnamed

/**
 * A type parameter, e.g. `T`, `A`, etc.
 */
interface TypeParameter : ClassifierDescriptor {

    /**
     * Every bound listed here must hold; several bounds may apply together.
     */
    fun getUpperBounds(): Collection<KotlinType>
}
