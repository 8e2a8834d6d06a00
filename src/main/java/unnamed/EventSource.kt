package unnamed

/**
 * Tells which page an analytics event or a navigation came from.
 */
interface EventSource {
    /**
     * The name of the page the user is on now, or null when no page is showing.
     */
    fun currentPageName(): String?
}
