/*
 * Shows a dialog with a title and three labelled buttons, whose texts and settings are read lazily
 * from the arguments bundle that the companion's show builds. Each button click goes through
 * dispatchButtonClick, which calls the onButtonClick lambda, posts a fragment result when a
 * request key is present, and then dismisses if configured to. The lambda is held only in a field,
 * while every other setting travels in the arguments bundle. The ButtonIndex enum is Parcelable so
 * it can be put into that result bundle.
 */
package com.garsaren.glow.common.ui.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.databinding.CommonInfoTripleButtonDialogBinding
import unnamed.BaseDialogFragment
import unnamed.applyNightMode
import unnamed.DensityUtils

class CommonInfoTripleButtonDialogFragment : BaseDialogFragment() {

    private val layoutRes: Int = R.layout.common_info_triple_button_dialog

    /**
     * Each lazy value here reads the bundle on first access; requireArguments throws if no
     * arguments were set, so these must not be read before show has assigned them.
     */
    val top: String? by lazy {
        requireArguments().getString(TOP_KEY_ARG)
    }

    val mid: String? by lazy {
        requireArguments().getString(MID_KEY_ARG)
    }

    val bottom: String? by lazy {
        requireArguments().getString(BOTTOM_KEY_ARG)
    }

    val title: String? by lazy {
        requireArguments().getString(TITLE_KEY_ARG)
    }

    private val titleGravity: Int by lazy {
        // Falls back to Gravity.CENTER when the key is absent.
        requireArguments().getInt(TITLE_GRAVITY_ARG, Gravity.CENTER)
    }

    /**
     * Null only when the key is missing; show always stores a value here.
     */
    private val requestKey: String? by lazy {
        requireArguments().getString(REQUEST_KEY_ARG)
    }

    /**
     * False when absent, so the dialog stays open after a click.
     */
    private val isDismissAfterClick: Boolean by lazy {
        requireArguments().getBoolean(DISMISS_AFTER_CLICK_ARG)
    }

    private val isNightMode: Boolean by lazy {
        requireArguments().getBoolean(IS_NIGHT_MODE_ARG, false)
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Runs after the base setup, so the binding is available here.
        viewBinding.commonConfirmTitleTv.gravity = titleGravity
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun isCancelableDialog(): Boolean {
        // Defaults to true, letting outside taps dismiss the dialog.
        return requireArguments().getBoolean(CANCELABLE_OUTSIDE_ARG, true)
    }

    /**
     * The cast holds because bindView returns this binding type.
     */
    override val viewBinding: CommonInfoTripleButtonDialogBinding
        get() = super.viewBinding as CommonInfoTripleButtonDialogBinding

    override fun bindView(view: View): ViewBinding {
        return CommonInfoTripleButtonDialogBinding.bind(view).also {
            // Exposes this fragment to the layout's binding variable.
            it.fragment = this
            it.lifecycleOwner = viewLifecycleOwner
            if (isNightMode) {
                it.root.applyNightMode(true)
            }

            // The dialog may be null, so the window step is skipped then; when present, its width
            // is fixed at 280 dp and its height wraps the content.
            dialog?.window?.apply {
                // 去除默认padding
                decorView.setPadding(0, 0, 0, 0)
                setLayout(DensityUtils.dpToPxRounded(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    fun dispatchButtonClick(idx: ButtonIndex) {
        // 点击后自动关闭时，回调中的弹窗引用为空
        onButtonClick(idx.takeIf { !isDismissAfterClick }?.let { this }, idx)
        requestKey?.let {
            // The result bundle uses the request key both as the result key and as the entry key,
            // holding the ButtonIndex as a Parcelable.
            setFragmentResult(it, bundleOf(it to idx))
        }
        if (isDismissAfterClick) {
            // Dismissing last lets the callback and the result run first; the state-loss variant
            // avoids throwing when state is already saved.
            dismissAllowingStateLoss()
        }
    }

    var onButtonClick: (BaseDialogFragment?, ButtonIndex) -> Unit = { _, _ -> }

    /**
     * Parcelled by enum name; reading an unknown name makes valueOf throw.
     */
    enum class ButtonIndex: Parcelable {
        TOP, MID, BOTTOM;
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        class ButtonIndexCreator: Parcelable.Creator<ButtonIndex> {
            override fun createFromParcel(`in`: Parcel): ButtonIndex {
                // The !! throws if the parcel holds a null string.
                return ButtonIndex.valueOf(`in`.readString()!!)
            }

            override fun newArray(size: Int): Array<ButtonIndex?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ButtonIndex> = ButtonIndexCreator()
        }
    }

    companion object {
        /**
         * show appends hashCode to this tag, so each shown instance gets its own tag.
         */
        const val TAG = "CommonInfoDoubleButtonDialogFragment"

        /**
         * 第一个按钮（上按钮）
         */
        const val TOP_KEY_ARG = "TOP_KEY"

        /**
         * 第二个按钮（中按钮）
         */
        const val MID_KEY_ARG = "MID_KEY"

        /**
         * 第三个按钮（下按钮）
         */
        const val BOTTOM_KEY_ARG = "BOTTOM_KEY"

        /**
         * 对话框title，默认居中
         */
        const val TITLE_KEY_ARG = "TITLE_KEY"

        /**
         * title标题布局样式
         */
        const val TITLE_GRAVITY_ARG = "TITLE_GRAVITY"

        const val REQUEST_KEY_ARG = "REQUEST_KEY"

        /**
         * 是否在触发某个按钮后，直接关闭弹窗，即代理弹窗的 dismiss 功能，回调传入参数为空
         */
        const val DISMISS_AFTER_CLICK_ARG = "DISMISS_AFTER_CLICK"

        /**
         * 手动设置白天黑夜模式
         * 默认随系统
         */
        const val IS_NIGHT_MODE_ARG = "IS_NIGHT_MODE"

        /**
         * 对话框外部区域可点
         */
        const val CANCELABLE_OUTSIDE_ARG = "CANCELABLE_OUTSIDE"
        /**
         *
         * 注意：对话框 返回键、外部区域可点击，可按需要指定参数，默认可dismiss
         *
         * @param onClick 某个按钮触发后的回调：
         *  1. 按钮点击index
         *  2. 弹框的引用，若指定了点某个按钮后自动dismiss，则此处为null
         *
         * @see dispatchButtonClick
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            top: String,
            mid: String,
            bottom: String,
            titleGravity: Int = Gravity.CENTER,
            requestKey: String = "",
            cancelableOutside: Boolean = true,
            dismissAfterClick: Boolean = true,
            isNightMode: Boolean = false,
            onClick: (BaseDialogFragment?, ButtonIndex) -> Unit = { _, _ -> },
        ) {
            CommonInfoTripleButtonDialogFragment().apply {
                // Every setting except the callback is stored in the arguments bundle.
                arguments = bundleOf(
                    TITLE_KEY_ARG to title,
                    TOP_KEY_ARG to top,
                    MID_KEY_ARG to mid,
                    BOTTOM_KEY_ARG to bottom,
                    TITLE_GRAVITY_ARG to titleGravity,
                    REQUEST_KEY_ARG to requestKey,
                    CANCELABLE_OUTSIDE_ARG to cancelableOutside,
                    DISMISS_AFTER_CLICK_ARG to dismissAfterClick,
                    IS_NIGHT_MODE_ARG to isNightMode,
                )
                onButtonClick = onClick
                // Called inside apply, so this resolves to the fragment's own show, not to the
                // companion function.
                show(fragmentManager, TAG + hashCode())
            }
        }
    }
}
