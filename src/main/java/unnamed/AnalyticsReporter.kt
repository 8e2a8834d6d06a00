package unnamed

import org.json.JSONObject

/**
 * The performance-monitor sink of [AnalyticsEvent2]: one event with its string dimensions, its
 * numeric metrics and free-form extra data. Each event is written as one JSON line through
 * [Logger2] under the tag [TAG], so it reaches logcat and every sink added there.
 */
object AnalyticsReporter {

    const val TAG = "AnalyticsReporter"

    /**
     * Records the event [name]. [dimensions] become the "category" object, [metrics] the
     * "metric" object and [extra] is kept as it is under "extra"; an empty map gives an empty
     * object. The line is built only when a sink writes it.
     */
    fun report(name: String, dimensions: Map<String, String>, metrics: Map<String, Double>, extra: JSONObject) {
        Logger2.info(TAG) {
            JSONObject().apply {
                put("event", name)
                put("category", JSONObject(dimensions as Map<*, *>))
                put("metric", JSONObject(metrics as Map<*, *>))
                put("extra", extra)
            }.toString()
        }
    }
}
