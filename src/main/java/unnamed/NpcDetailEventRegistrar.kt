/*
 * Hooks analytics onto an NPC detail page. Through its onResume hook it sends a page_view event
 * with the page's npcId, and through onDestroy it sends a page_duration event that also carries
 * finder.getElapsedTime().
 */
package unnamed

import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.onResume

class NpcDetailEventRegistrar : NpcDetailContract.EventRegistrar<NpcDetailPage> {

    override fun registerEvent(finder: NpcDetailPage) {
        finder.onResume {
            AnalyticsEvent(
                "page_view",
                mapOf(
                    "type" to "page_view",
                    "event_page" to "npc_detail_page",
                    "npc_id" to finder.viewModel.npcId
                )
            )
                .send()
        }
        // npcId and the elapsed time are read when the callback fires, not when it is registered.
        finder.onDestroy {
            AnalyticsEvent(
                "page_duration",
                mapOf(
                    "type" to "page_view",
                    "event_page" to "npc_detail_page",
                    "npc_id" to finder.viewModel.npcId,
                    "duration" to finder.getElapsedTime()
                )
            )
                .send()
        }
    }
}
