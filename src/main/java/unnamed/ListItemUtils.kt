package unnamed

import android.util.Log
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Helpers shared by the message items of the conversation lists.
 */
object ListItemUtils {

    /**
     * The exposure-tracking properties of [message]: its IM id, type and direction, and the id of
     * the NPC that [npcProvider] gives (left out when it gives none).
     */
    fun buildExtras(message: Message, npcProvider: NpcProvider): Map<String, Any> {
        val extras = mutableMapOf<String, Any>(
            "message_mid" to message.id,
            "message_type" to message.messageType.name.lowercase(),
            "is_received" to if (message.direct == MessageDirection.RECEIVED) 1 else 0
        )
        npcProvider.provideNpc()?.let { npc ->
            extras["npc_id"] = npc.npcGroupId
        }
        return extras
    }

    /**
     * Reports a tap on the feedback ("report") entry of a message's long-press menu; [text] is the
     * text of the message it was opened on, [position] the page the list sits on.
     */
    fun reportClick(text: String, position: Position) {
        track("message_feedback_click", position, "message_text" to text)
    }

    /**
     * Reports that a feedback panel for message [messageId] was shown: [type] 1 is the bubble's
     * feedback menu, 2 the bad-feedback dialog.
     */
    fun reportFeedbackShow(messageId: String, type: Int, position: Position) {
        track("message_feedback_show", position, "message_mid" to messageId, "feedback_type" to type)
    }

    /**
     * Reports the reasons submitted in the bad-feedback dialog for message [messageId]:
     * [feedbacks] are the chosen reasons' values, sent comma-separated.
     */
    fun reportFeedbackSubmit(messageId: String, feedbacks: List<Int>, position: Position) {
        track(
            "message_feedback_submit",
            position,
            "message_mid" to messageId,
            "feedback_values" to feedbacks.joinToString(",")
        )
    }

    /** Sends [event] with the page of [position] and [fields]; a failing SDK is logged, not thrown. */
    private fun track(event: String, position: Position, vararg fields: Pair<String, Any>) {
        try {
            val props = JSONObject()
            props.put("event_page", position.eventPage)
            if (position.tab.isNotEmpty()) props.put("tab", position.tab)
            fields.forEach { (key, value) -> props.put(key, value) }
            SensorsDataAPI.sharedInstance().track(event, props)
        } catch (t: Throwable) {
            Log.w("ListItemUtils", "track $event failed", t)
        }
    }
}
