/*
 * Contract pairing a no-argument impression callback setter with a trackImpression trigger.
 */
package unnamed

interface ImpressionTracker {
    fun setImpressionListener(listener: () -> Unit)

    fun trackImpression()
}
