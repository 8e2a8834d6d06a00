/*
 * Confirmation dialog whose whole setup travels in the arguments Bundle: show() packs title,
 * description, button labels and flags under the companion keys, and the lazy properties read them
 * back on first access, so arguments must be set by then. bindView hands the fragment to the
 * binding as owner and fixes the window size. When onButtonClicked runs, it reports the choice to
 * the onClick lambda, then as a fragment result if a request key exists, then dismisses if asked.
 */
package unnamed

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R

/**
 * 确认框
 */
class ConfirmDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.common_confirm_dialog

    /**
     * Missing key defaults to true, so the dialog stays cancelable unless show() passed false.
     */
    override fun isCancelableDialog(): Boolean = requireArguments().getBoolean(CANCELABLE_OUTSIDE, true)

    override val viewBinding: ConfirmDialogBinding
        get() = super.viewBinding as ConfirmDialogBinding

    /**
     * Lives only on this instance, not in the arguments, so a fragment recreated by the system
     * gets the empty default back; the fragment result is the path carried by the Bundle.
     */
    var onClick: (ConfirmDialogFragment.(Boolean) -> Unit) = { }

    val titleText: String? by lazy {
        requireArguments().getString(TITLE_KEY)
    }

    val descText: CharSequence? by lazy {
        requireArguments().getCharSequence(DESC_KEY)
    }

    val confirmText: String? by lazy {
        requireArguments().getString(BTN_CONFIRM_KEY)
    }

    val cancelText: String? by lazy {
        requireArguments().getString(BTN_CANCEL_KEY)
    }

    /**
     * getBoolean defaults to false, so a fragment created without show() stays open after a click.
     */
    private val dismissAfterClick: Boolean by lazy {
        requireArguments().getBoolean(DISMISS_AFTER_CLICK)
    }

    private val requestKey: String? by lazy {
        requireArguments().getString(REQUEST_KEY)
    }

    val singleBtn: Boolean by lazy {
        requireArguments().getBoolean(SINGLE_BTN)
    }

    /**
     * Defaults to 0 if absent; show() stores CENTER_HORIZONTAL or CENTER_VERTICAL, which is 0x01
     * or 0x10 = 0x11, the same as Gravity.CENTER.
     */
    val descAlign: Int by lazy {
        requireArguments().getInt(DESC_ALIGN_KEY)
    }

    override fun bindView(view: View): ViewBinding {
        return ConfirmDialogBinding.bind(view).apply {
            owner = this@ConfirmDialogFragment
            setLifecycleOwner(viewLifecycleOwner)
            // LinkMovementMethod makes clickable spans in the CharSequence description tappable;
            // the transparent highlight stops a colored background appearing on tap.
            descView.highlightColor = Color.TRANSPARENT
            descView.movementMethod = LinkMovementMethod.getInstance()
            // The window can be null before the dialog exists; zero decor padding lets the 280dp
            // width become the content width.
            dialog?.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setLayout(dpToPxRounded(280f), LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun onButtonClicked(ok: Boolean) {
        // Lambda first, then the fragment result, then dismissal, so both reports happen while the
        // dialog is still showing.
        this.onClick(this@ConfirmDialogFragment, ok)
        this@ConfirmDialogFragment.requestKey?.let {
            // The result Bundle stores the Boolean under REQUEST_KEY.
            setFragmentResult(it, bundleOf(REQUEST_KEY to ok))
        }
        if (dismissAfterClick) {
            // Allowing state loss avoids an exception when the click comes after state has been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "CommonConfirmDialogFragment"
        const val TITLE_KEY = "TITLE_KEY"
        const val DESC_KEY = "DESC_KEY"
        const val DESC_ALIGN_KEY = "DESC_ALIGN_KEY"
        const val BTN_CONFIRM_KEY = "BTN_CONFIRM_KEY"
        const val BTN_CANCEL_KEY = "BTN_CANCEL_KEY"
        const val DISMISS_AFTER_CLICK = "DISMISS_AFTER_CLICK"
        const val SINGLE_BTN = "SINGLE_BTN"
        const val CANCELABLE_OUTSIDE = "CANCELABLE_OUTSIDE"
        const val REQUEST_KEY = "REQUEST_KEY"

        /**
         * title, desc and btnConfirm are required; every other option has a default and is stored
         * in the Bundle so it survives recreation.
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            desc: CharSequence,
            descAlign: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            btnConfirm: String,
            btnCancel: String = "",
            singleBtn: Boolean = false,
            dismissAfterClick: Boolean = true,
            cancelableOutside: Boolean = true,
            requestKey: String = "",
            onClick: (ConfirmDialogFragment.(Boolean) -> Unit) = { }
        ) {
            ConfirmDialogFragment().apply {
                arguments = bundleOf(
                    TITLE_KEY to title,
                    DESC_KEY to desc,
                    DESC_ALIGN_KEY to descAlign,
                    BTN_CONFIRM_KEY to btnConfirm,
                    BTN_CANCEL_KEY to btnCancel,
                    REQUEST_KEY to requestKey,
                    DISMISS_AFTER_CLICK to dismissAfterClick,
                    CANCELABLE_OUTSIDE to cancelableOutside,
                    SINGLE_BTN to singleBtn
                )
                // Assigned after the arguments are set but before show(), directly on the new
                // instance.
                this.onClick = onClick
            }.show(fragmentManager, TAG)
        }

    }

}
