package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * Holds the ViewBinding of a page's current view; implemented by forwarding to a ViewBindingHolder.
 */
interface ViewBindingHost {
    /** True while a binding is held (between setBinding and the view's destruction). */
    val isBindingEnabled: Boolean

    /** The current binding; throws when [isBindingEnabled] is false. */
    val viewBinding: ViewBinding

    /** Starts the page's observers, tied to this (view) lifecycle owner. Nothing by default. */
    fun LifecycleOwner.observeData() {
    }

    /** Keeps [binding] until [viewLifecycleOwner] is destroyed. */
    fun BindingFragment.setBinding(binding: ViewBinding, viewLifecycleOwner: LifecycleOwner)
}
