package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Each callback is optional, and a null one is skipped. Binding happens only in h, which receives
 * the payloads.
 */
open class LayoutItemDelegate<T : Identifiable, R>(
    private val layoutId: Int,
    private val onCreate: ((BindingHolder<R>) -> Unit)? = null,
    private val onBind: ((BindingHolder<R>, T, List<Any>) -> Unit)? = null,
    private val onAttached: ((BindingHolder<R>) -> Unit)? = null,
    private val onDetached: ((BindingHolder<R>) -> Unit)? = null
) : ei0<T, BindingHolder<R>>() {

    /**
     * The item id serves as the stable id.
     */
    final override fun d(item: T): Long {
        return item.id
    }

    final override fun h(holder: BindingHolder<R>, item: T, payloads: List<Any>) {
        onBind?.invoke(holder, item, payloads)
    }

    final override fun p(layoutInflater: LayoutInflater, parent: ViewGroup): BindingHolder<R> {
        // attachToRoot is false because the list attaches the view itself.
        val view = layoutInflater.inflate(layoutId, parent, false)
        val holder = BindingHolder<R>(view)
        // Runs once per created holder, not on each bind.
        onCreate?.invoke(holder)
        return holder
    }

    override fun k(holder: BindingHolder<R>) {
        onAttached?.invoke(holder)
    }

    override fun l(holder: BindingHolder<R>) {
        onDetached?.invoke(holder)
    }

    // Binding is done in the overload with payloads.
    final override fun g(holder: BindingHolder<R>, item: T) {
    }

}
