/*
 * Ties the error bar and its buttons to a feed fragment, which registerEaseErrorBar stores and
 * which every later callback reads. Registration hands the fragment to EaseErrorObserver through
 * its view lifecycle owner LiveData. onLifecycleCreate opens the system settings screen and logs a
 * click. The feedback click logs an event, swaps the button for a done label, and swaps them back
 * after three seconds if the fragment is still usable.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConversationEaseErrorDelegate : ConversationCallbacks.LifecycleCallbacks {
    /**
     * Null until registerEaseErrorBar runs; until then onLifecycleCreate does nothing and
     * onClickFeedbackBtn only sends analytics.
     */
    private var fragment: ConversationFeedFragment? = null

    override fun ConversationFeedFragment.registerEaseErrorBar() {
        this@ConversationEaseErrorDelegate.fragment = this

        // Observed with the fragment as owner, so each new view lifecycle owner, or null, reaches
        // the observer.
        viewLifecycleOwnerLiveData.observe(this, EaseErrorObserver<LifecycleOwner?>(this))
    }

    override fun onLifecycleCreate() {
        // A detached fragment has no context, so neither settings nor analytics happen.
        val context = fragment?.context ?: return
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
        AnalyticsEvent(
            "ease_disconnect_setting_click",
            mapOf("type" to "element_click", "event_page" to "home_page", "tab" to "home_chat")
        ).send()
    }

    override fun onClickFeedbackBtn() {
        AnalyticsEvent(
            "ease_login_feedback_click",
            mapOf("type" to "element_click", "event_page" to "home_page", "tab" to "home_chat")
        ).send()
        fragment?.let { feed ->
            feed.viewBinding.feedbackBtn.visibility = View.GONE
            feed.viewBinding.feedbackDoneTv.visibility = View.VISIBLE
            // 反馈已提交 3 秒后恢复
            feed.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
                delay(3000L)
                // The view may be gone after the 3-second delay; feedbackBtn is shown again here.
                if (feed.isSafeForUI()) {
                    feed.viewBinding.feedbackDoneTv.visibility = View.GONE
                    feed.viewBinding.feedbackBtn.visibility = View.VISIBLE
                }
            }
        }
    }
}
