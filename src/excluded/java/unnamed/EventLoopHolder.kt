/*
 * Keeps one qt4 per thread in a ThreadLocal. eventLoop creates one with tt4.a() on first access
 * and stores it; eventLoopOrNull never creates one.
 */
package unnamed

object EventLoopHolder {
    private val eventLoopLocal = ThreadLocal<qt4?>()
    val eventLoopOrNull: qt4? get() = eventLoopLocal.get()
    val eventLoop: qt4
        get() = eventLoopLocal.get().let {
            if (it != null) it else {
                val loop = tt4.a()
                eventLoopLocal.set(loop)
                loop
            }
        }

    fun resetEventLoop() = eventLoopLocal.set(null)
    fun setEventLoop(eventLoop: qt4) = eventLoopLocal.set(eventLoop)
}
