/*
 * Wraps another Annotations so that only annotations whose fqName passes fqNameFilter are visible.
 * Iteration filters the delegate's entries through match, and name lookups check the filter before
 * asking the delegate.
 */
package unnamed

internal class FilteringPackageProvider(
    private val delegate: Annotations, private val includeSubpackages: Boolean, private val fqNameFilter: (FqName) -> Boolean
) : Annotations {
    constructor(delegate: Annotations, fqNameFilter: (FqName) -> Boolean) : this(delegate, false, fqNameFilter)

    /**
     * An annotation with a null fqName never matches.
     */
    private fun AnnotationDescriptor.match(): Boolean {
        return fqName?.let { fqNameFilter.invoke(it) } == true
    }

    override fun iterator() = delegate.filter { it.match() }.iterator()

    /**
     * A name the filter rejects yields null even when the delegate holds that annotation.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = if (fqNameFilter.invoke(fqName)) delegate.findAnnotation(fqName) else null

    override fun hasAnnotation(fqName: FqName): Boolean = if (fqNameFilter.invoke(fqName)) delegate.hasAnnotation(fqName) else false

    override fun isEmpty(): Boolean {
        val result = delegate.any { it.match() }
        return if (includeSubpackages) !result else result
    }
}
