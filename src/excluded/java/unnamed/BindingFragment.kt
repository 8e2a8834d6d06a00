package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

interface BindingFragment {
    /**
     * Overrides must call super.
     */
    @CallSuper
    fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
    }

    val isBindingEnabled: Boolean

    val viewBinding: ViewBinding

    /**
     * Receives the view lifecycle owner, which is meant for observers tied to the view.
     */
    fun onViewBound(base: FragmentDelegateOwner, binding: ViewBinding, viewLifecycleOwner: LifecycleOwner)

    fun observeData(viewLifecycleOwner: LifecycleOwner) {
    }
}
