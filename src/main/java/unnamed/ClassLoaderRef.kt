/*
 * Identifies a class loader by identity through a weak reference, while an optional strong
 * reference keeps the loader alive until it is cleared.
 */
package unnamed

import java.lang.ref.WeakReference

class ClassLoaderRef(classLoader: ClassLoader) {
    private val loaderRef: WeakReference<ClassLoader>
    private val identityHash: Int
    // strong reference that keeps the class loader reachable until it is reset
    private var loader: ClassLoader?

    init {
        loaderRef = WeakReference(classLoader)
        identityHash = System.identityHashCode(classLoader)
        loader = classLoader
    }

    fun setLoader(loader: ClassLoader?) {
        this.loader = loader
    }

    override fun equals(other: Any?): Boolean {
        // Loaders are compared by identity, so two refs whose loaders have both been collected
        // compare equal.
        return other is ClassLoaderRef && loaderRef.get() === other.loaderRef.get()
    }

    override fun hashCode(): Int {
        return identityHash
    }

    override fun toString(): String {
        val loader = loaderRef.get()
        return loader?.toString() ?: "<null>"
    }
}
