package unnamed

import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

/**
 * Page events of the topic creation page: `page_view` on every resume and `page_duration` (time
 * since the page started, in ms) on every pause, for event page `topic_create_page`, each with the
 * page's `edit_type` (what the page was opened to do).
 */
class EventHelper : TemplateInputFilters.OnUpdateCallback {

    override fun UgcTopicFragment.registerEvent() {
        val page = this
        val editType = page.viewModel.type.toEditType()
        page.viewLifecycleOwner.onResume {
            AnalyticsEvent(
                "page_view",
                mapOf("type" to "page_view", "event_page" to EVENT_PAGE, "edit_type" to editType)
            ).send()
        }
        page.viewLifecycleOwner.onPause {
            AnalyticsEvent(
                "page_duration",
                mapOf(
                    "type" to "page_view",
                    "event_page" to EVENT_PAGE,
                    "edit_type" to editType,
                    "duration" to page.getElapsedTime()
                )
            ).send()
        }
    }

    private companion object {
        const val EVENT_PAGE = "topic_create_page"
    }
}
