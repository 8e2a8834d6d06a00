package unnamed

// Gives access to the backing Java class.
interface ClassProvider: TypedProvider {
    /**
     * Returns a star-projected class, so its type argument is not known statically.
     */
    fun get(): Class<*>
}
