package unnamed

import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

/**
 * Page events of the NPC chat page: `page_view` on every resume and `page_duration` (time since
 * the page started, in ms) on every pause, for event page `chat_list_page`.
 */
class EventRegistrar : EventRegistrarHost {

    override fun NpcChatFragment.registerEvent() {
        val page = this
        page.viewLifecycleOwner.onResume {
            AnalyticsEvent(
                "page_view",
                mapOf("type" to "page_view", "event_page" to EVENT_PAGE)
            ).send()
        }
        page.viewLifecycleOwner.onPause {
            AnalyticsEvent(
                "page_duration",
                mapOf(
                    "type" to "page_view",
                    "event_page" to EVENT_PAGE,
                    "duration" to page.getElapsedTime()
                )
            ).send()
        }
    }

    private companion object {
        const val EVENT_PAGE = "chat_list_page"
    }
}
