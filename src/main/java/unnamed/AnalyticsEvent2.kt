/*
 * Holds one named analytics event as three maps and, on track(), reports it twice: to
 * AnalyticsReporter with dimensions as strings and params packed into a JSONObject, then as one
 * AnalyticsEvent.
 */
package unnamed

import org.json.JSONObject

class AnalyticsEvent2(
    val name: String,
    val dimensions: Map<String, Any> = mutableMapOf(),
    val metrics: Map<String, Double> = mutableMapOf(),
    val params: Map<String, Any> = mutableMapOf()
) {
    fun track() {
        AnalyticsReporter.report(
            name,
            dimensions.mapValues { it.value.toString() },
            metrics,
            JSONObject().apply {
                params.forEach { (k, v) -> put(k, v) }
            })
        // Where keys repeat, the later map wins: params over metrics over dimensions.
        AnalyticsEvent(name, (dimensions + metrics + params).toMutableMap()).send()
    }

    private class AnalyticsEventDescription(private val event: AnalyticsEvent2) : () -> String {
        override fun invoke(): String {
            return "${event.name}: ${event.dimensions + event.metrics}"
        }
    }
}
