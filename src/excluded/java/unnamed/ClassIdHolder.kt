package unnamed

/**
 * Both accessors are nullable, so callers must handle a declaration without them.
 */
interface ClassIdHolder : ClassNameHolder {
    /**
     * Returns Class ID for this declaration.
     */
    fun getClassId(): ClassId?

    fun getName(): Name?
}
