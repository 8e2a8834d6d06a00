/*
 * Shows a guide dialog styled with UgcBottomInOutDialog and bound through
 * UgcNpcGuideDialogBinding. The binding receives this fragment and the view lifecycle owner. Both
 * dismiss methods close the dialog through safeDismiss.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import android.view.View
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcGuideDialogBinding
import com.garsaren.glow.common.util.safeDismiss

class UgcNpcStep2GuideDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.ugc_npc_guide_dialog

    override val viewBinding: ViewBinding
        get() = super.viewBinding as UgcNpcGuideDialogBinding

    override fun getTheme(): Int = R.style.UgcBottomInOutDialog

    override fun bindView(view: View): ViewBinding {
        return UgcNpcGuideDialogBinding.bind(view).also { b ->
            b.setFragment(this)
            // Binding to viewLifecycleOwner ties the binding's observation to the view's lifetime
            // rather than the fragment's.
            b.lifecycleOwner = viewLifecycleOwner
            dialog?.layoutBottom()
        }
    }

    fun dismissFromButton() {
        safeDismiss()
    }

    fun dismissGuide() {
        safeDismiss()
    }

    companion object {
        const val TAG = "UgcNpcStep2GuideDialogFragment"
    }
}
