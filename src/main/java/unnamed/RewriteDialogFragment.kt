/*
 * Bottom sheet where the user edits a message's text and sends it to
 * ConversationRepository.rewriteMessage, reporting the outcome through one callback. show puts the
 * RewriteParam in the arguments and stores the callback in a field, and onViewCreated fills the
 * editor and wires the confirm button, the keyboard Send action and the close button. Both send
 * paths go through submitInput, whose submitted flag allows one request in flight; requestRewrite
 * runs the call on the IO dispatcher and handles the result on the main one. Success passes a
 * RewroteMessage to the callback, and close passes null. Dismissing by other means passes null
 * only when neither submitted nor sendClicked is set.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationUserRewriteDialogBinding
import com.garsaren.glow.business.conversation.ui.replace.rewrite.RewriteParam
import com.garsaren.glow.business.conversation.ui.replace.rewrite.RewroteMessage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.runOnResumed
import com.garsaren.glow.common.util.safeDismiss
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

class RewriteDialogFragment : BaseBottomSheetFragment() {
    /**
     * Set before the request starts, so a dismissal while it is loading does not report null and a
     * second confirm sends nothing; cleared again when the request fails.
     */
    private var submitted: Boolean = false // 是否已提交改写
    private var sendClicked: Boolean = false // 点击关闭按钮后，弹窗关闭时不再回调

    override val layoutId: Int = R.layout.conversation_user_rewrite_dialog

    override fun getTheme(): Int = R.style.CommonBottomSheetDialog

    override fun bindView(view: View): ConversationUserRewriteDialogBinding =
        ConversationUserRewriteDialogBinding.bind(view)

    override val binding: ConversationUserRewriteDialogBinding get() =
        super.binding as ConversationUserRewriteDialogBinding

    /**
     * Read once from the arguments; null when there are no arguments or no param, and
     * onViewCreated then returns before wiring any listener.
     */
    private val rewriteParamLazy: RewriteParam? by lazy {
        arguments?.getParcelable(ARG_REWRITE_PARAM)
    }

    /**
     * A no-op until show replaces it. It is held in a field, not in the arguments, so only an
     * instance built by show carries the caller's callback.
     */
    private var onResult: (RewroteMessage?) -> Unit = { _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? BottomSheetDialog)?.apply {
                val bottomSheetBehavior = behavior
                // Opens fully expanded; skipCollapsed makes a downward drag hide the sheet instead
                // of stopping at the collapsed height.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                setDismissWithAnimation(true)
            }
            (this as? BottomSheetDialog)?.behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Offsets below zero mean the sheet is moving toward hidden, so the keyboard
                    // is dropped once it is more than 0.3 of the way down. The binding check
                    // covers callbacks that arrive while no view is bound.
                    if (slideOffset < -0.3f) {
                        if (isBindingInitialized()) {
                            binding.longInputEdt.hideSoftInput()
                        }
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isSafeForUI().not()) return
        // After the close button, null has already been sent and sendClicked is set. After a
        // successful send, submitted is set. Either way no second callback fires here.
        if (!submitted && !sendClicked && isBindingInitialized()) {
            onResult.invoke(null)
        }
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)?.run {
            delegate.findViewById<View>(com.garsaren.glow.common.util.R.id.design_bottom_sheet)
        }?.run {
            this.layoutParams?.run {
                val screenHeight = ContextUtils.getScreenHeight(requireContext())
                val statusBarHeight = AppHolder.instance.context.getStatusBarHeight()
                // If 52.intDpToPx() gives 156 and the status bar is 72, the sheet is screenHeight
                // − 84. With a status bar of 160, max(−4, 0) is 0, so the sheet takes the full
                // screen height.
                height = screenHeight - max(52.intDpToPx() - statusBarHeight, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()) {
            dialog?.window?.run {
                ActivityWindowUtils.setDarkStatusBar(this)
            }
        }
        val rewriteParam = rewriteParamLazy ?: return
        binding.longInputEdt.filters = inputFiltersLazy
        // Existing text is selected all at once 300 ms later, after the 100 ms focus request
        // below. Null or empty content leaves confirm disabled until the text watcher enables it.
        rewriteParam.content.takeIf { !it.isNullOrEmpty() }?.let {
            binding.longInputEdt.setText(it)
            binding.longInputEdt.postDelayed(
                {
                    binding.longInputEdt.selectAll()
                },
                300
            )
        } ?: run {
            binding.confirmBtn.isEnabled = false
        }
        rewriteParam.hint.takeIf { !it.isNullOrEmpty() }?.let {
            binding.longInputEdt.hint = it.truncateGbk(202)
        }
        binding.titleTv.text = resString(
            R.string.rewrite_message_dialog_title,
            rewriteParam.npc.displayName
        )
        binding.longInputEdt.imeOptions = EditorInfo.IME_ACTION_SEND
        binding.longInputEdt.setRawInputType(InputType.TYPE_CLASS_TEXT)

        binding.longInputEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding?.confirmBtn?.run {
                    // Whitespace-only text disables confirm, which matches the isBlank check in
                    // submitInput.
                    isEnabled = !s.isNullOrBlank()
                }
            }
        })
        // Send from the keyboard takes the same path as the confirm button and consumes the event.
        // Other actions return false and keep their default handling.
        binding.longInputEdt.setOnEditorActionListener { _, actionId, _ ->
            val consumed = when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    submitInput(rewriteParam)
                    true
                }

                else -> false
            }
            consumed
        }
        // Null is reported here, and sendClicked stops onDismiss from reporting it again. The
        // sheet then closes through hideKeyboard, 100 ms after the keyboard starts to hide.
        binding.closeBtn.setOnClickListener {
            onResult.invoke(null)
            sendClicked = true
            hideKeyboard()
        }
        // Focus and keyboard come 100 ms after the view is created and are skipped if the fragment
        // is no longer safe for UI by then.
        binding.closeBtn.postDelayed(
            {
                if (isSafeForUI()) {
                    binding.longInputEdt.requestFocus()
                    binding.longInputEdt.showSoftInput()
                }
            },
            100
        )
        binding.confirmBtn.setOnClickListener {
            submitInput(rewriteParam)
        }

        // Lifts the send row above the keyboard while the sheet is resumed, and back to 0 on pause.
        runOnResumed {
            binding.longInputSendLyt.animateToHeight(ConfigHolder.keyboardHeight)
        }
        onPause {
            binding.longInputSendLyt.animateToHeight(0)
        }
    }

    /**
     * Lazy, so binding is read on first use in onViewCreated, after it exists. Caps input at 1000
     * bytes.
     */
    private val inputFiltersLazy by lazy { buildLengthFilter(viewLifecycleOwner, binding.longInputEdt, 1000) }

    // 先收起键盘，稍后关闭弹窗
    private fun hideKeyboard() {
        binding.longInputEdt.hideSoftInput()

        binding.root.postDelayed(
            {
                safeDismiss()
            },
            100
        )
    }

    private fun submitInput(rewriteParam: RewriteParam) {
        val content = binding.longInputEdt.text.toString()
        // A second tap or Send while a request is pending does nothing, because submitted is
        // already true; blank text is ignored.
        if (!content.isBlank() && !submitted) {
            submitted = true
            requestRewrite(rewriteParam, content)
        }
    }

    private fun requestRewrite(rewriteParam: RewriteParam, content: String) {
        // Loading is shown for the length of the IO call and cleared before the result is checked.
        // A null result resets submitted, so the user can send again.
        lifecycleScope.launch(mainDispatcher()) {
            viewModel.loadingState.value = LoadingState()
            val result = withContext(ioDispatcher()) {
                ConversationRepository.rewriteMessage(
                    rewriteParam.npc.id,
                    rewriteParam.easeMid,
                    content
                )
            }
            viewModel.loadingState.value = TextContent()
            if (result == null) {
                submitted = false
                return@launch
            }
            val text = result.text
            // Success needs both baseResp.isCountZero() and non-null text; a null msgId becomes an
            // empty string. Any other result resets submitted and calls copyText on baseResp, and
            // the sheet stays open.
            if (result.baseResp.isCountZero() && null != text) {
                onResult.invoke(
                    RewroteMessage(
                        result.msgId.orEmpty(),
                        text
                    )
                )
                // submitted stays true here, so the dismissal that follows does not also report
                // null.
                hideKeyboard()
            } else {
                submitted = false
                result.baseResp.copyText()
            }
        }
    }

    companion object {
        const val TAG = "ConversationUserRewriteDialogFragment"

        const val ARG_REWRITE_PARAM = "REWRITE_PARAM"

        /**
         * The fragment is built, given its argument and callback, and shown under TAG.
         */
        fun show(fragmentManager: FragmentManager, param: RewriteParam, onResult: (RewroteMessage?) -> Unit) {
            RewriteDialogFragment().apply {
                arguments = bundleOf(ARG_REWRITE_PARAM to param)
                this.onResult = onResult
                show(fragmentManager, TAG)
            }
        }
    }

    override fun isBottomSheet(): Boolean = true
}
