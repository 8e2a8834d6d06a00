package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Holds a [Throwable] together with a flag telling whether it has been handled.
 */
open class ThrowableState(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * The field updater below needs a volatile Int field; renaming `_handled` breaks it at
     * runtime, because the updater looks the field up by name.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0
    val isHandled: Boolean get() = _handled != 0

    /**
     * Marks this state as handled; returns `false` if it was handled already.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${DebugStrings.classSimpleName(this)}[$cause]"

    companion object {
        /**
         * The field name string must match `_handled` exactly.
         */
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ThrowableState::class.java,
            "_handled")
    }
}
