/*
 * Shows a guide dialog whose three buttons each send a message_notices_switch_click event and then
 * dismiss it. One button opens the app's market page, one opens a web page at the feedback link
 * from the user service's app setting, and one only dismisses. bindView also sizes the window and
 * sends a message_notices_switch_view event, so that view event fires on every bind.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationGuideDialogBinding
import com.garsaren.glow.common.util.safeDismiss

class ConversationGuideDialog : BaseDialogFragment() {

    private var fullScreen = false

    override fun getLayoutId() = R.layout.conversation_guide_dialog

    /**
     * fullScreen is private and never changed, so this always returns false.
     */
    override fun isCancelableDialog(): Boolean = fullScreen

    override fun bindView(view: View): ViewBinding {
        val binding = ConversationGuideDialogBinding.bind(view)
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(DisplayUtils.dpToPxRounded(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.rateButton.setOnClickListener {
            // Click types are 1 for the market button, 2 for feedback and 3 for later.
            reportSwitchClick(1)
            openMarket(it.context, it.context.packageName)
            safeDismiss()
        }
        binding.feedbackButton.setOnClickListener {
            reportSwitchClick(2)
            ServiceLocator.getFirst(WebPageLauncher::class.java)
                .startWebPage(
                    context = it.context,
                    url = ServiceLocator.getFirst(UserService::class.java)
                        .getAppSetting().feedbackLink,
                    title = resString(R.string.bottom_bar_feedback)
                )
            safeDismiss()
        }
        binding.laterButton.setOnClickListener {
            reportSwitchClick(3)
            safeDismiss()
        }
        AnalyticsEvent(
            name = "message_notices_switch_view",
            params = mapOf(
                "type" to "typeelement_view",
                "event_page" to "home_page",
            )
        ).send()
        return binding
    }

    /**
     * Assumes the stored binding is the one bindView returned; any other binding throws
     * ClassCastException.
     */
    override val viewBinding: ConversationGuideDialogBinding
        get() = super.viewBinding as ConversationGuideDialogBinding

    private fun reportSwitchClick(type: Int) {
        AnalyticsEvent(
            name = "message_notices_switch_click",
            params = mapOf(
                "type" to "typeelement_click",
                "event_page" to "home_page",
                "message_notices_switch_type" to type,
            )
        ).send()
    }
}
