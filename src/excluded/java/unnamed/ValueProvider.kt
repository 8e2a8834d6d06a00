package unnamed

/**
 * Provides some value of this particular declaration
 */
interface ValueProvider : Source {

    /**
     * @return the declaration value
     */
    fun getValue(): DeclarationDescriptorBase
}
