/*
 * A non-cancelable, fixed-width dialog that prompts the user to enable notifications. Binding the
 * view logs a view event. The close button only dismisses. The confirm button logs a click,
 * requests permission through PushNotifier and then dismisses.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.common.util.R
import com.garsaren.glow.common.util.safeDismiss

class NotificationGuideDialog: BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.common_notification_guide_dialog

    override fun isCancelableDialog(): Boolean = false

    override val viewBinding: CommonNotificationGuideDialogBinding
        get() = super.viewBinding as CommonNotificationGuideDialogBinding

    override fun bindView(view: View): ViewBinding {
        val w = CommonNotificationGuideDialogBinding.bind(view)
        // Decor padding is cleared so the 280 dp width set next applies without inset; height
        // wraps the content.
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(dpToPxRounded(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        w.closeButton.setOnClickListener {
            safeDismiss()
        }

        w.confirmButton.setOnClickListener {
            AnalyticsEvent(
                name = "message_notices_switch_click",
                params = mapOf(
                    "type" to "element_click",
                    "event_page" to "home_page",
                    "tab" to "home_discovery_npc"
                )
            ).send()
            // If the fragment is detached, context is null, so the click event is still sent but
            // no permission request or dismiss follows.
            val context = context ?: return@setOnClickListener
            PushNotifier.requestNotificationPermission(context)
            safeDismiss()
        }

        // Sent on every call to bindView, so once per bound view.
        AnalyticsEvent(
            name = "message_notices_switch_view",
            params = mapOf(
                "type" to "typeelement_view",
                "event_page" to "home_page",
                "tab" to "home_discovery_npc"
            )
        ).send()

        return w
    }
}
