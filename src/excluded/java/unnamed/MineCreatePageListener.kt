/*
 * Sends analytics for the mine create page. A page_view event is sent on resume, and on destroy a
 * page_duration event carries the value of stayDuration().
 */
package unnamed

import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.onResume

class MineCreatePageListener : MineCreateEvents.EventRegistrar {

    override fun EventScope.registerEvent() {
        onResume {
            TrackEvent("page_view", mapOf("type" to "page_view", "event_page" to "mine_create_page")).send()
        }
        onDestroy {
            TrackEvent(
                "page_duration",
                mapOf(
                    "type" to "page_view",
                    "event_page" to "mine_create_page",
                    "duration" to stayDuration()
                )
            ).send()
        }
    }
}
