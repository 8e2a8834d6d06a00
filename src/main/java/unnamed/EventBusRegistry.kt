package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * Access to the app's event bus: the process-wide default EventBus, so events posted here reach
 * subscribers registered through EventBus.getDefault() and the other way round.
 */
object EventBusRegistry {

    /** The default bus. */
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()

    /** Same as [getDefault]. */
    @JvmStatic
    fun instance(): EventBus = EventBus.getDefault()

    /** Same as [getDefault], in property form. */
    val instance: EventBus
        get() = EventBus.getDefault()
}
