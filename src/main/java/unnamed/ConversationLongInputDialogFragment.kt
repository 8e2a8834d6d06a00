/*
 * Shows a full-height bottom sheet for editing a long message that is pre-filled with the caller's
 * text, and reports the result through one of two callbacks. newInstance puts the text and
 * callbacks on a fresh instance and shows it. onCreateDialog, onStart and onViewCreated then set
 * up the sheet's behaviour, height and buttons. Send passes non-empty text to sendMsgCallback, and
 * confirm passes the text to dismissCallback. Any other dismissal reaches dismissCallback through
 * onDismiss, and the two request flags stop it from repeating a button's callback.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationLongInputDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.runOnResumed
import com.garsaren.glow.common.util.safeDismiss

class ConversationLongInputDialogFragment : BaseBottomSheetFragment() {
    /**
     * Set only by newInstance. A null here means the instance was not built through it, and
     * onViewCreated then dismisses without wiring any views.
     */
    private var inputText: String? = null
    /**
     * Set only when send actually delivers text. Together with dismissRequested, it tells
     * onDismiss that a button has already reported the result.
     */
    private var sendRequested = false
    private var dismissRequested = false
    override val layoutId: Int = R.layout.conversation_long_input_dialog

    /**
     * Held in fields instead of arguments, so they stay as no-ops on any instance not built
     * through newInstance.
     */
    private var dismissCallback: (input: String) -> Unit = {}
    private var sendMsgCallback: (input: String) -> Unit = {}

    override val binding: ConversationLongInputDialogBinding
        get() = super.binding as ConversationLongInputDialogBinding

    companion object {
        const val TAG = "ConversationLongInputDialogFragment"

        fun newInstance(
            fragmentManager: FragmentManager,
            input: String,
            dismiss: (input: String) -> Unit,
            sendMsg: (input: String) -> Unit,
        ) {
            ConversationLongInputDialogFragment().apply {
                this.inputText = input
                this.dismissCallback = dismiss
                this.sendMsgCallback = sendMsg
            }.show(fragmentManager, TAG)
        }
    }

    override fun getTheme(): Int = R.style.CommonBottomSheetDialog

    override fun bindView(view: View): ViewBinding = ConversationLongInputDialogBinding.bind(view)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Any other dialog type is returned unchanged, and none of the sheet setup below is
            // applied.
            val dialog = this as? BottomSheetDialog ?: return@apply
            // 3: 展开状态
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, a downward drag goes straight to hidden instead of stopping at a
            // collapsed height.
            dialog.behavior.skipCollapsed = true
            dialog.dismissWithAnimation = true
            dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (slideOffset < -0.3f && this@ConversationLongInputDialogFragment.isShowing) {
                        // 滑到小于一定幅度hide键盘
                        binding.longInputEdt.hideSoftInput()
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {}
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including ones started by the buttons. The flags skip it after
        // confirm or a successful send, so each close is reported once. An empty send leaves both
        // flags false, so its empty text is reported here.
        if (isSafeForUI() && !sendRequested && !dismissRequested && isShowing) {
            // 滑动隐藏等原生的消失
            dismissCallback(binding.longInputEdt.text.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = (dialog as? BottomSheetDialog)?.delegate
            ?.findViewById<View>(com.garsaren.glow.common.util.R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.let {
            val screenHeight = ContextUtils.getScreenHeight(requireContext())
            // The height is the screen height minus the amount by which 52 dp exceeds the status
            // bar, floored at 0. For example, a 2400 px screen, 156 px for 52 dp and a 100 px
            // status bar give 2344 px, while a 200 px status bar gives the full 2400 px.
            it.height = screenHeight - (DisplayUtils.intDpToPx(52) -
                    ContextUtils.getStatusBarHeight(AppHolder.instance.context)).coerceAtLeast(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (inputText == null) {
            safeDismiss()
        } else {
            if (ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()) {
                dialog?.window?.let { ActivityWindowUtils.setDarkStatusBar(it) }
            }
            binding.longInputEdt.setText(inputText)
            binding.confirmBtn.setOnClickListener {
                // The callback runs before the flag is set. onDismiss only fires after the delayed
                // dismiss, and by then the flag is already true.
                dismissCallback(binding.longInputEdt.text.toString())
                dismissRequested = true
                hideKeyboardAndDismiss()
            }
            // 延迟一下弹出键盘
            binding.confirmBtn.postDelayed({
                // The check runs inside the delayed block because the view may no longer be usable
                // 100 ms later.
                if (!isSafeForUI()) {
                    return@postDelayed
                }
                binding.longInputEdt.requestFocus()
                binding.longInputEdt.showSoftInput()
            }, 100)

            binding.sendBtn.setOnClickListener {
                val inputContent = binding.longInputEdt.text.toString()
                // Empty text is not sent, but the sheet still closes.
                if (inputContent.isNotEmpty()) {
                    sendRequested = true
                    sendMsgCallback(inputContent)
                }
                hideKeyboardAndDismiss()
            }

            // 调整发送栏高度
            runOnResumed {
                // On each resume, the send bar grows to the keyboard height, and on pause it drops
                // back to 0.
                binding.longInputSendLyt.animateToHeight(
                    ConfigHolder.keyboardHeight
                )
            }
            onPause {
                binding.longInputSendLyt.animateToHeight(
                    0
                )
            }
        }
    }

    override fun isFullHeight(): Boolean {
        return true
    }

    private fun hideKeyboardAndDismiss() {
        binding.longInputEdt.hideSoftInput()
        // Dismissal waits 100 ms after the keyboard is hidden.
        binding.root.postDelayed({
            safeDismiss()
        }, 100)
    }
}
