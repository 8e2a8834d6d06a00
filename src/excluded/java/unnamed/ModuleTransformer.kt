package unnamed

/**
 * Transforms a module descriptor; the result may be null.
 */
interface ModuleTransformer {
    /**
     * Callers receive a nullable descriptor and must check it before use.
     */
    fun transform(module: ModuleDescriptor): ModuleDescriptor?
}
