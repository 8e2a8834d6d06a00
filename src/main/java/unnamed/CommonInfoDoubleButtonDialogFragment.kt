/*
 * Shows a two-button dialog whose texts and options travel in the fragment arguments bundle. The
 * companion's show builds that bundle, attaches the click callback and shows the fragment under a
 * tag made unique by its hash code. Lazy properties read the bundle once on first access, so
 * arguments must be set before any of them is touched. A click passed to notifyResultAndDismiss
 * reaches listeners two ways: the in-memory onResult lambda and, when a request key exists, a
 * fragment result under that key.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R

class CommonInfoDoubleButtonDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.common_info_double_button_dialog

    companion object {
        const val LEFT_KEY = "LEFT_KEY"
        const val RIGHT_KEY = "RIGHT_KEY"
        const val REQUEST_KEY = "REQUEST_KEY"
        const val CANCELABLE_OUTSIDE = "CANCELABLE_OUTSIDE"
        const val IS_NIGHT_MODE = "IS_NIGHT_MODE"
        const val TAG = "CommonInfoDoubleButtonDialogFragment"
        const val TITLE_KEY = "TITLE_KEY"
        const val SUB_TITLE_KEY = "SUB_TITLE_KEY"
        const val TITLE_GRAVITY = "TITLE_GRAVITY"

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            subTitle: String = "",
            left: String,
            right: String,
            titleGravity: Int = Gravity.CENTER,
            requestKey: String = "",
            cancelableOutside: Boolean = true,
            isNightMode: Boolean = false,
            onClick: (isLeft: Boolean) -> Unit = {}
        ) {
            val fragment = CommonInfoDoubleButtonDialogFragment()
            fragment.arguments = bundleOf(
                TITLE_KEY to title,
                SUB_TITLE_KEY to subTitle,
                LEFT_KEY to left,
                RIGHT_KEY to right,
                TITLE_GRAVITY to titleGravity,
                REQUEST_KEY to requestKey,
                CANCELABLE_OUTSIDE to cancelableOutside,
                IS_NIGHT_MODE to isNightMode
            )
            // The callback is held only in memory, so a fragment recreated by the system gets the
            // empty default instead.
            fragment.onResult = onClick
            fragment.show(
                fragmentManager,
                TAG + fragment.hashCode()
            )
        }
    }

    val leftText: String? by lazy {
        requireArguments().getString(LEFT_KEY)
    }

    val rightText: String? by lazy {
        requireArguments().getString(RIGHT_KEY)
    }

    val titleText: String? by lazy {
        requireArguments().getString(TITLE_KEY)
    }

    val subTitleText: String? by lazy {
        requireArguments().getString(SUB_TITLE_KEY)
    }

    /**
     * Blank text counts as no subtitle, just like a missing one.
     */
    val hasSubTitle: Boolean by lazy {
        !subTitleText.isNullOrBlank()
    }

    private val titleGravity: Int by lazy {
        // Centred text is used when the key is missing.
        requireArguments().getInt(TITLE_GRAVITY, Gravity.CENTER)
    }

    private val requestKey: String? by lazy {
        requireArguments().getString(REQUEST_KEY)
    }

    private val isNightMode: Boolean by lazy {
        requireArguments().getBoolean(IS_NIGHT_MODE, false)
    }

    // 点击事件回调，携带点击结果
    var onResult: (isLeft: Boolean) -> Unit = {}

    override fun isCancelableDialog(): Boolean {
        // Read from the bundle on each call rather than cached; the dialog stays cancelable when
        // the key is absent.
        return requireArguments().getBoolean(CANCELABLE_OUTSIDE, true)
    }

    /**
     * The cast holds only because bindView returns this binding type.
     */
    override val viewBinding: CommonInfoDoubleButtonDialogBinding
        get() = super.viewBinding as CommonInfoDoubleButtonDialogBinding

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        viewBinding.commonConfirmTitleTv.run {
            gravity = titleGravity
        }
    }

    override fun bindView(view: View): ViewBinding {
        return CommonInfoDoubleButtonDialogBinding.bind(view).apply {
            // Gives the layout's binding expressions this fragment and the view lifecycle.
            fragment = this@CommonInfoDoubleButtonDialogFragment
            lifecycleOwner = viewLifecycleOwner
            if (isNightMode) {
                root.applyNightMode(true)
            }
            dialog?.window?.run {
                decorView.setPadding(0, 0, 0, 0)
                // Width is fixed at 280 dp, converted by the dp extension; height wraps the
                // content.
                setLayout(280f.dp, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun notifyResultAndDismiss(isLeft: Boolean) {
        onResult(isLeft)
        requestKey?.let { key ->
            setFragmentResult(key, bundleOf(key to isLeft))
        }
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss()
    }
}
