/*
 * Exposure event for an NPC that passes its name and params to ExposureTracker unchanged.
 */
package unnamed

class NpcImprEvent(
    private val npcAccount: String,
    override val imprEventName: String,
    params: MutableMap<String, Any> = mutableMapOf()
) : ExposureTracker(imprEventName, params) {
    override fun skipSend() {
        // intentionally does nothing
    }
}
