package unnamed

import android.app.Activity
import android.content.Context
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Push notices and notice times: opens the page a clicked push notice points to, and formats
 * notice times for the notice list.
 *
 * A push payload is Umeng's raw JSON; its target is a deep link (glow://...) taken from
 * `extra.link`, else from `body.custom`, else from `body.url`.
 */
object NoticeUtils {

    private const val TAG = "NoticeUtils"

    /** Whether each push payload handled here is written to the log; off by default. */
    @Volatile
    private var loggingEnabled = false

    /** Turns logging of handled push payloads on or off. */
    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    /**
     * The deep link a push message points to, or null when it names none. Blank values count as
     * none.
     */
    @JvmStatic
    fun linkOf(msg: UMessage): String? {
        val raw = msg.getRaw()
        val extra = raw.optJSONObject("extra")
        val body = raw.optJSONObject("body")
        return listOf(
            extra?.optNonBlank("link"),
            body?.optNonBlank("custom"),
            body?.optNonBlank("url")
        ).firstOrNull { it != null }
    }

    /**
     * Opens the page [msg] points to from [activity] (through the app's DeepLinkHandler), then
     * calls [onDone] — also when the message names no page, so a trampoline activity can finish.
     */
    @JvmStatic
    fun handlePushClick(activity: Activity, msg: UMessage, onDone: () -> Unit) {
        try {
            showNotice(activity, msg)
        } finally {
            onDone()
        }
    }

    /**
     * Opens the page [msg] points to from [context]. Returns false, and opens nothing, when the
     * message names no page.
     */
    @JvmStatic
    fun showNotice(context: Context, msg: UMessage): Boolean {
        if (loggingEnabled) {
            Logger2.e(TAG) { "push clicked: ${msg.getRaw()}" }
        }
        val link = linkOf(msg) ?: return false
        ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(context, link)
        return true
    }

    /**
     * A notice time ([timeMillis], in milliseconds) as the notice list shows it: "HH:mm" for
     * today, "MM-dd" for an earlier day of this year, "yyyy-MM-dd" before that. A time of 0 or
     * less gives "".
     */
    @JvmStatic
    fun formatTime(timeMillis: Long): String {
        if (timeMillis <= 0L) return ""
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd"
            now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }

    /**
     * The card a notice of server type code [type] is shown as. Codes are the 1-based positions of
     * [MessageCardType]'s constants (1 = TOPIC_REVIEW_STATUS_BLOCK ... 16 = NPC_LINK_DAY_REPORT), which
     * the backend replacement uses too; any other code gives [MessageCardType.UNSUPPORTED].
     */
    @JvmStatic
    fun getCardType(type: Int): MessageCardType =
        MessageCardType.entries.getOrNull(type - 1) ?: MessageCardType.UNSUPPORTED

    /**
     * True for the review-result cards (a blocked or self-visible topic, NPC, memory or opinion):
     * they end with a link that lets the user give feedback on the review.
     */
    @JvmStatic
    fun hasFeedback(type: MessageCardType): Boolean = isServiceType(type)

    /**
     * True for the cards sent by the service itself (review results) rather than caused by other
     * users or NPCs; their impressions are reported as service notices.
     */
    @JvmStatic
    fun isServiceType(type: MessageCardType): Boolean = when (type) {
        MessageCardType.TOPIC_REVIEW_STATUS_BLOCK,
        MessageCardType.TOPIC_REVIEW_STATUS_SELF,
        MessageCardType.NPC_REVIEW_STATUS_BLOCK,
        MessageCardType.NPC_REVIEW_STATUS_SELF,
        MessageCardType.MEMORY_REVIEW_STATUS_BLOCK,
        MessageCardType.MEMORY_REVIEW_STATUS_SELF,
        MessageCardType.OPINION_REVIEW_STATUS_BLOCK,
        MessageCardType.OPINION_REVIEW_STATUS_SELF -> true
        else -> false
    }

    private fun JSONObject.optNonBlank(key: String): String? =
        optString(key, "").takeIf { it.isNotBlank() }
}
