/*
 * Adapts a layout resource and optional callbacks into a multitype ItemViewBinder.
 * onCreateViewHolder inflates layoutId into a BindingHolder and runs onCreate once per holder;
 * each bind passes holder, item and payloads to onBind, and attach and detach events go to their
 * own callbacks. A callback left null turns that step into a no-op.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

open class LayoutItemDelegate<T : Identifiable, R>(
    private val layoutId: Int,
    private val onCreate: ((BindingHolder<R>) -> Unit)? = null,
    private val onBind: ((BindingHolder<R>, T, List<Any>) -> Unit)? = null,
    private val onAttached: ((BindingHolder<R>) -> Unit)? = null,
    private val onDetached: ((BindingHolder<R>) -> Unit)? = null
) : com.drakeet.multitype.ItemViewBinder<T, BindingHolder<R>>() {

    final override fun getItemId(item: T): Long {
        return item.id
    }

    final override fun onBindViewHolder(holder: BindingHolder<R>, item: T, payloads: List<Any>) {
        onBind?.invoke(holder, item, payloads)
    }

    final override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): BindingHolder<R> {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is passed
        // only so the layout params resolve against it.
        val view = layoutInflater.inflate(layoutId, parent, false)
        val holder = BindingHolder<R>(view)
        onCreate?.invoke(holder)
        return holder
    }

    override fun onViewAttachedToWindow(holder: BindingHolder<R>) {
        onAttached?.invoke(holder)
    }

    override fun onViewDetachedFromWindow(holder: BindingHolder<R>) {
        onDetached?.invoke(holder)
    }

    // Binding is done in the overload with payloads.
    final override fun onBindViewHolder(holder: BindingHolder<R>, item: T) {
    }

}
