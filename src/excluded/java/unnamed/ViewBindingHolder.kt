package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.runOnceOnDestroy

internal class ViewBindingHolder : BindingFragment {
    private var _viewBinding: ViewBinding? = null
    /**
     * Throws before onViewBound and after the owner is destroyed; check isBindingEnabled first.
     */
    override val viewBinding: ViewBinding get() = _viewBinding!!

    @CallSuper
    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
    }

    override fun isBindingEnabled(): Boolean {
        return _viewBinding != null
    }

    override fun observeData(viewLifecycleOwner: LifecycleOwner) {
        super.observeData(viewLifecycleOwner)
    }

    override fun onViewBound(
        fragment: FragmentDelegateOwner,
        viewBinding: ViewBinding,
        owner: LifecycleOwner
    ) {
        _viewBinding = viewBinding
        // Drops the binding when the owner is destroyed, so the views are not kept past that
        // lifecycle.
        owner.runOnceOnDestroy {
            _viewBinding = null
        }
    }
}
