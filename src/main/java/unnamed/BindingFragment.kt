package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

interface BindingFragment {
    /**
     * Overrides must call super.
     */
    @CallSuper
    fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Creates the binding of the freshly inflated [view], once per view. By default a binding
     * whose root is [view] itself, for pages that find their views without a generated binding.
     */
    fun bindView(view: View): ViewBinding = ViewBinding { view }
}
