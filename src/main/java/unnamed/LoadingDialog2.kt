/*
 * Shows a non-cancellable loading dialog with a message and a looping animation, placed near the
 * top of the screen. The companion show sets messageRes before calling show, so bindView can read
 * it when the view is bound. onStart moves the window after the dialog exists.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.databinding.CommonLoadingDialogBinding

class LoadingDialog2 : BaseDialogFragment() {

    private val layoutRes: Int = R.layout.common_loading_dialog

    @StringRes
    var messageRes: Int = R.string.loading
    /**
     * Nothing in this class assigns dimmed, so isCancelableDialog returns false.
     */
    private var dimmed = false

    companion object {

        fun show(@StringRes content: Int, fragmentManager: FragmentManager): LoadingDialog2 =
            LoadingDialog2().apply {
                messageRes = content
        show(fragmentManager, "LoadingDialog")
      }
    }

    override fun getLayoutId(): Int = layoutRes

    override fun getTheme(): Int = R.style.CommonDialog_NoDim

    override fun isCancelableDialog(): Boolean = dimmed

    /**
     * The cast holds because bindView returns a CommonLoadingDialogBinding.
     */
    override val viewBinding: CommonLoadingDialogBinding
        get() = super.viewBinding as CommonLoadingDialogBinding

    public override fun bindView(view: View): ViewBinding {
        val binding = CommonLoadingDialogBinding.bind(view)
        binding.commonLoadingTv.text = resString(messageRes)
        val loadingAnim = R.anim.common_loading_anim
        binding.loadingIv.startAnimation(AnimationUtils.loadAnimation(context, loadingAnim))
        return binding
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the top and offsets it down by 320dp, converted to pixels. If
        // there is no dialog or window, params is null and the assignment is skipped.
        val params = dialog?.window?.attributes?.apply {
            gravity = Gravity.TOP
            y = 320F.dpToPxRounded()
        }
        dialog?.window?.attributes = params
    }
}
