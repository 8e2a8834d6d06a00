/*
 * Holds a view binding until the given lifecycle owner is destroyed, then drops it.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.runOnceOnDestroy

internal class ViewBindingHolder : ViewBindingHost {
    private var _viewBinding: ViewBinding? = null
    /**
     * Throws when read while no binding is set; check isBindingEnabled first.
     */
    override val viewBinding: ViewBinding get() = _viewBinding!!

    override val isBindingEnabled: Boolean
        get() = _viewBinding != null

    override fun BindingFragment.setBinding(
        viewBinding: ViewBinding,
        owner: LifecycleOwner
    ) {
        _viewBinding = viewBinding
        owner.runOnceOnDestroy {
            _viewBinding = null
        }
    }
}
