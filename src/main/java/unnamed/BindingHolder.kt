package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that keeps the binding of its item view. The binding is set once the holder is
 * created (by whoever inflated the view) and read on every bind.
 */
open class BindingHolder<B>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var bindingValue: B? = null

    /**
     * The binding of [itemView]. Reading it before it is set throws IllegalStateException.
     */
    var binding: B
        get() = bindingValue ?: throw IllegalStateException("BindingHolder.binding read before it was set")
        set(value) {
            bindingValue = value
        }

    /**
     * True once [binding] has been set.
     */
    val hasBinding: Boolean
        get() = bindingValue != null
}
