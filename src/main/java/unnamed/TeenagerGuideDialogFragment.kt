/*
 * Shows a fixed-width dialog about the minor mode switch, placed toward the top of the screen. The
 * open button dismisses it and starts TeenagerOpenActivity, and the close button only dismisses
 * it.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerGuideDialogBinding
import com.garsaren.glow.business.setting.impl.ui.teenager.open.TeenagerOpenActivity
import com.garsaren.glow.common.util.safeDismiss

/**
 * 弹窗显示 - 提示未成年人开关
 */
class TeenagerGuideDialogFragment : BaseDialogFragment() {

    private val layoutId = R.layout.setting_teenager_guide_dialog

    override fun getLayoutId(): Int = layoutId

    /**
     * The cast throws if the base binding is not a SettingTeenagerGuideDialogBinding.
     */
    override val viewBinding: SettingTeenagerGuideDialogBinding
        get() = super.viewBinding as SettingTeenagerGuideDialogBinding

    override fun bindView(view: View): ViewBinding {
        val binding = SettingTeenagerGuideDialogBinding.bind(view)
        // The window is sized only if the dialog already exists when the view is bound; otherwise
        // the default window layout stays.
        dialog?.let { dialog ->
            dialog.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                // Width is 280 dp converted to rounded pixels, and height wraps the content.
                setLayout(DisplayUtils.dpToPxRounded(280f), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            // A vertical margin of .25 with top gravity moves the dialog down by a quarter of the
            // container height, centered horizontally.
            dialog.window?.attributes?.verticalMargin = .25f
            dialog.window?.setGravity(Gravity.TOP or Gravity.CENTER)
        }
        binding.openButton.setOnClickListener {
            // The dialog is dismissed first, and the activity starts only if the fragment still
            // has a context.
            safeDismiss()
            context?.let { TeenagerOpenActivity.start(it) }
        }
        binding.closeButton.setOnClickListener {
            safeDismiss()
        }
        return binding
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            Logger2.e("Teen") { "Teenager dialog open" }
            // The tag string lets the fragment manager identify this dialog.
            TeenagerGuideDialogFragment().show(fragmentManager, "TeenagerGuideDialogFragment")
        }
    }
}
