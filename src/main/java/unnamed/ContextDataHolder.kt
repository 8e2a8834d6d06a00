package unnamed

/**
 * Holds the one [ContextDataListener] that push data is handed to. Setting a new listener
 * replaces the old one; reads and writes are safe from any thread.
 */
class ContextDataHolder {
    @Volatile
    private var listener: ContextDataListener? = null

    /** The listener set last, or null when none was set. */
    fun getContextDataListener(): ContextDataListener? = listener

    /** Makes [listener] the one that receives push data from now on. */
    fun setContextDataListener(listener: ContextDataListener) {
        this.listener = listener
    }
}
