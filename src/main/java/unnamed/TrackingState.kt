/*
 * Impression item with a mutable active flag, analytics parameters and timestamp.
 */
package unnamed

interface TrackingState : ImpressionItem {
    /**
     * 活跃判定
     */
    var isActive: Boolean

    val analyticsParams: Map<String, Any?>

    val timestamp: Long
}
