/*
 * Holds a collection of Descriptor values that can be searched by FqName against each element's
 * getFamily(). The Factory companion hands out one shared empty instance.
 */
package unnamed

interface Annotations : Iterable<Descriptor> {
    open fun findAnnotation(fqName: FqName): Descriptor? = firstOrNull { it.getFamily() == fqName }

    open fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    fun isEmpty(): Boolean

    companion object Factory {
        private val EMPTY: Annotations = object : Annotations {
            override fun findAnnotation(fqName: FqName): Nothing? = null
            override fun isEmpty(): Boolean = true
            override fun iterator() = emptyList<Descriptor>().iterator()
            override fun toString() = "EMPTY"
        }

        /**
         * An empty list reuses the shared EMPTY object, so create(emptyList()) and empty() return
         * the same instance.
         */
        fun create(annotations: List<Descriptor>): Annotations = if (annotations.isEmpty()) EMPTY else AnnotationList(annotations)

        fun empty(): Annotations = EMPTY
    }
}
