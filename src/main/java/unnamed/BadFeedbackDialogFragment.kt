/*
 * Shows a bottom-anchored dialog listing feedback reasons for one message and reports what the
 * user submits. The companion show puts the message, a request key and a position into the
 * arguments, which later reads depend on. When the view is created it reports a show event and
 * asks the view model to load reasons, and taps on reason rows go back to that view model.
 * Submitting reports the reason values, then dismissal passes a fragment result to whoever listens
 * on the request key.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationBadFeedbackFragmentBinding
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.util.safeDismiss
import com.drakeet.multitype.MultiTypeAdapter

class BadFeedbackDialogFragment : BaseDialogFragment() {

    companion object {
        private const val MESSAGE_ARG = "MESSAGE_KEY"
        private const val REQUEST_ARG = "REQUEST_KEY"
        private const val POSITION_ARG = "POSITION_KEY"

        private const val TAG = "BadFeedbackDialogFragment"

        fun show(
            fragmentManager: FragmentManager,
            message: Message,
            requestKey: String,
            position: Position
        ) {
            BadFeedbackDialogFragment().also {
                it.arguments = bundleOf(
                    MESSAGE_ARG to message,
                    REQUEST_ARG to requestKey,
                    POSITION_ARG to position
                )
            }.show(fragmentManager, TAG)
        }
    }

    private val layoutId = R.layout.conversation_bad_feedback_fragment

    private val feedbackViewModel by viewModels<BadFeedbackViewModel>()

    /**
     * Throws on first access if the dialog was created without show, because the argument is
     * asserted non-null.
     */
    private val message: Message by lazy {
        arguments?.getParcelable<Message>(MESSAGE_ARG)!!
    }

    private val position: Position by lazy {
        arguments?.getParcelable<Position>(POSITION_ARG)!!
    }

    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            // Reason rows forward each tap to the view model, while title rows only display.
            register(
                FeedbackAdapter.FeedbackItem::class.java,
                FeedbackAdapter { feedbackViewModel.onReasonSelected(it) })
            register(
                FeedbackTitleAdapter.FeedbackTitleItem::class.java,
                FeedbackTitleAdapter()
            )
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Runs on each view creation, so a recreated view reports the show again.
        ListItemUtils.reportFeedbackShow(message.id, 2, position)
        feedbackViewModel.loadFeedbacks()
    }

    override fun getLayoutId(): Int = layoutId

    override val viewModel: BadFeedbackViewModel
        get() = feedbackViewModel

    fun dismissWithResult(confirm: Boolean) {
        // The result key and the bundle key are both the request key, and the value is the message
        // only when confirm is true, otherwise null. With no request key nothing is sent, but the
        // dialog still dismisses.
        requireArguments().getString(REQUEST_ARG)
            ?.let { setFragmentResult(it, bundleOf(it to if (confirm) message else null)) }
        safeDismiss()
    }

    override val viewBinding: ConversationBadFeedbackFragmentBinding
        get() = super.viewBinding as ConversationBadFeedbackFragmentBinding

    override fun getTheme(): Int {
        return R.style.ConversationBottomInOutDialog
    }

    override fun bindView(view: View): ViewBinding {
        return ConversationBadFeedbackFragmentBinding.bind(view).apply {
            viewModel = feedbackViewModel
            fragment = this@BadFeedbackDialogFragment
            lifecycleOwner = viewLifecycleOwner
            // Skipped when no dialog exists. The window spans full width and 60 percent of screen
            // height, so a 2000 px screen gives a 1200 px dialog.
            dialog?.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                val defaultHeight = getScreenHeight(AppHolder.instance.context)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (defaultHeight * 0.6f).toInt()
                )
            }
        }
    }

    fun submitFeedback() {
        // Reads the message straight from the arguments, so a missing message only skips
        // reporting. Title rows are filtered out, and an empty reason list sends no report.
        arguments?.getParcelable<Message>(MESSAGE_ARG)?.let {
            feedbackViewModel.getFeedbackItems()
                ?.filterIsInstance<FeedbackAdapter.FeedbackItem>()
                ?.map { it.reason.value }
                ?.takeIf { it.isNotEmpty() }
                ?.let { feedbacks ->
                    ListItemUtils.reportFeedbackSubmit(it.id, feedbacks, position)
                }
        }
        // The toast and the confirmed dismissal run even when no report was sent.
        toastResource(R.string.feedback_finish)
        dismissWithResult(true)
    }
}
