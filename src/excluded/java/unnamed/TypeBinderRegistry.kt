/*
 * Collects the item binders for one class, then registers each of them with the MultiTypeAdapter
 * under a single shared linker. filterBy or sortBy must run first, because either one stores the
 * binder array and returns this for chaining. The bind methods then read that array, and they
 * throw NullPointerException if nothing was stored.
 */
package unnamed

import androidx.annotation.CheckResult
import com.drakeet.multitype.MultiTypeAdapter

internal class TypeBinderRegistry<T : Any>(
    private val adapter: MultiTypeAdapter,
    private val clazz: Class<T>
) : Querying<T>, LinkerRegistry<T> {
    private var itemBinders: Array<out ItemViewHolder<T, *>>? = null

    private fun registerBinders(linker: IndexLinker<T>) {
        // Each stored binder becomes its own TypeBinding, and all of them share the same class and
        // linker.
        for (binder in itemBinders!!) {
            adapter.register(TypeBinding(clazz, binder, linker))
        }
    }

    override fun bindIndexLinker(linker: IndexLinker<T>) {
        registerBinders(linker)
    }

    override fun bindJavaClassLinker(javaClassLinker: JavaClassLinker<T>) {
        // Wraps the class-based linker into an IndexLinker over the same binders, then follows the
        // index path.
        val linker = MultiTypeLinker.create(javaClassLinker, itemBinders!!)
        bindIndexLinker(linker)
    }

    @CheckResult(suggest = "#withLinker(Linker)")
    override fun filterBy(vararg binders: ItemViewBinder<T, *>): TypeBinderRegistry<T> {
        itemBinders = binders
        return this
    }

    @CheckResult(suggest = "#withLinker(Linker)")
    override fun sortBy(vararg delegates: ItemViewHolder<T, *>): TypeBinderRegistry<T> {
        itemBinders = delegates
        return this
    }
}
