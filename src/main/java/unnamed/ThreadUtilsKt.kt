/*
 * Thread helpers: a ThreadLocal getter that fills itself on first use, and a factory that
 * configures a Thread running a block and can start it.
 */
package unnamed

inline fun <T> ThreadLocal<T>.getOrPut(default: () -> T): T {
    // A null value, whether stored or never set, runs default() and stores the result.
    return get() ?: default().also { set(it) }
}

fun newThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    return object : Thread() {
        override fun run() {
            block()
        }
    }.apply {
        if (daemon) {
            setDaemon(true)
        }
        // The default of -1 leaves the thread's inherited priority unchanged.
        if (priority > 0) {
            setPriority(priority)
        }
        if (name != null) {
            setName(name)
        }
        if (loader != null) {
            contextClassLoader = loader
        }
        if (start) {
            this.start()
        }
    }

}
