package unnamed

/**
 * Builds the built-in default of one remote setting. The setting interfaces name an implementation
 * in their ProvidedBy annotation; the Noop and Ultron implementations call it whenever no remote or
 * stored value can be used.
 */
interface Factory<T> {
    /**
     * Returns a new default value on every call; callers may cache it themselves.
     */
    fun create(): T
}
