/*
 * Lazily formats an analytics event as its name followed by its dimensions merged with its
 * metrics.
 */
package unnamed

class EaseLoginResultLog(private val event: AnalyticsEvent2) : Function0<String> {
    override fun invoke(): String = "${event.name}: ${event.dimensions + event.metrics}"

}
