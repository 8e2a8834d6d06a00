package unnamed

import kotlin.reflect.KClass

/**
 * Binds index linkers and class linkers for items of type [T].
 */
interface LinkerRegistry<T> {

    /**
     * Bind a class linker.
     */
    fun bindClassLinker(classLinker: ClassLinker<T>) {
        // Converts the KClass to its Java class, so every class linker ends up in
        // bindJavaClassLinker.
        wrapClassLinkerFunction { position, t ->
            classLinker.bind(position, t).java
        }
    }

    /**
     * Bind an index linker.
     */
    fun bindIndexLinker(linker: IndexLinker<T>)

    /**
     * Bind a class linker that returns Java classes.
     */
    fun bindJavaClassLinker(javaClassLinker: JavaClassLinker<T>)

    /**
     * Bind a class linker by function.
     */
    fun bindClassLinkerFunction(classLinker: (position: Int, t: T) -> KClass<out ItemViewHolder<T, *>>) {
        wrapClassLinkerFunction { position, t ->
            classLinker(position, t).java
        }
    }

    /**
     * Bind an index linker by function.
     */
    fun bindIndexFunction(linker: (position: Int, t: T) -> Int) {
        // Each call wraps the function in a new IndexLinker.
        bindIndexLinker(object : IndexLinker<T> {
            override fun bind(position: Int, t: T): Int {
                return linker(position, t)
            }
        })
    }

    /**
     * Shared adapter for both KClass-based binders; implementers only need bindIndexLinker and
     * bindJavaClassLinker.
     */
    private fun wrapClassLinkerFunction(
        linker: (position: Int, t: T) -> Class<out ItemViewHolder<T, *>>
    ) {
        bindJavaClassLinker(object : JavaClassLinker<T> {
            override fun bind(position: Int, t: T): Class<out ItemViewHolder<T, *>> {
                return linker(position, t)
            }
        })
    }
}
