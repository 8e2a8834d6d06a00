package unnamed

/**
 * Exposure (impression) state of one list item, reported as the event [imprEventName] with
 * [getExtras] as its properties, once per stay on screen: a reporter sends the event only while
 * [isVisible], [isLoading] and [isSelected] are all false, then sets [isVisible] and calls [reset].
 * Items usually hold one of these and forward their ImpressionItem members to it, or delegate
 * with `by`.
 *
 * Used on the main thread only.
 */
open class ExposureTracker(
    event: String,
    params: Map<String, Any?> = emptyMap()
) : ImpressionItem, TrackingState {

    /** Name of the exposure event. */
    open val imprEventName: String = event

    private val extraParams: MutableMap<String, Any?> = LinkedHashMap(params)

    /**
     * The event's properties; a copy of the params, which callers may add to before the report.
     */
    override fun getExtras(): MutableMap<String, Any?> = extraParams

    /** The event name, in property form; same as [getTag]. */
    @get:JvmName("eventTag")
    val tag: String
        get() = imprEventName

    private var visible = false
    private var dismissible = false
    private var skipped = false
    private var exposedAt = System.currentTimeMillis()

    /** The event name. */
    override fun getTag(): String = imprEventName

    /**
     * True once the item has been reported during its current stay on screen. Setting it to false
     * (the view left the screen, or the page paused) ends the stay, so the next appearance is
     * reported again.
     */
    override fun isVisible(): Boolean = visible

    /** See [isVisible]. */
    override fun setVisible(visible: Boolean) {
        if (!visible) skipped = false
        this.visible = visible
    }

    /** True while the page is paused or hidden ([setDismissible]); nothing is reported then. */
    override fun isLoading(): Boolean = dismissible

    /** True when reporting was suppressed for the current stay by [skipSend]. */
    override fun isSelected(): Boolean = skipped

    /**
     * Marks the page as paused (true) or showing again (false). Pausing ends the current stay,
     * as if the view had left the screen.
     */
    override fun setDismissible(dismissible: Boolean) {
        this.dismissible = dismissible
        if (dismissible) setVisible(false)
    }

    /**
     * Starts a new exposure record: clears any suppression and restarts [timestamp]. Called when
     * the item is reported.
     */
    override fun reset() {
        skipped = false
        exposedAt = System.currentTimeMillis()
    }

    /**
     * Suppresses the report for the current stay on screen; the next stay is reported again.
     * Subclasses that must always report override this to do nothing.
     */
    open fun skipSend() {
        skipped = true
    }

    /**
     * A flag the holder sets and clears itself, e.g. for a one-time highlight on first exposure.
     * False at first.
     */
    override var isActive: Boolean = false

    /** Same map as [getExtras]. */
    override val analyticsParams: Map<String, Any?>
        get() = extraParams

    /** When this tracker was created or last [reset], in ms since the epoch. */
    override val timestamp: Long
        get() = exposedAt
}
