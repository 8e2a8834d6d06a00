package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor
import kotlinx.coroutines.CoroutineDispatcher

val primaryDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppExecutors.ioBoundExecutor)
val secondaryDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppExecutors.cpuBoundExecutor)
val tertiaryDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppExecutors.immediateExecutor)
val quaternaryDispatcher: ExecutorDispatcher = ExecutorDispatcher(AppExecutors.backgroundExecutor)

/**
 * Async messages skip sync barriers, so dispatched work does not wait behind a pending layout or
 * draw.
 */
val fastMainScope: HandlerDispatcher = asHandler(Looper.getMainLooper(), true).asCoroutineDispatcher("fast-main")

fun asHandler(looper: Looper, async: Boolean): Handler {
    if (!async) {
        return Handler(looper)
    }
    // Handler.createAsync is public only from API 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler.createAsync(looper)
    }
    val constructor: Constructor<Handler>
    try {
        // Below API 28, reflection reaches the hidden (Looper, Callback, async) constructor.
        constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
        )
    } catch (ignored: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to {@link Handler#Handler(Looper)}.
        return Handler(looper)
    }
    // No callback, async set to true.
    return constructor.newInstance(looper, null, true)
}

/** IO-bound pool ([primaryDispatcher]), for network, disk and database work. */
fun ioDispatcher(): CoroutineDispatcher = primaryDispatcher

/** Low-priority pool ([quaternaryDispatcher]) for work that no screen waits on. */
fun backgroundDispatcher(): CoroutineDispatcher = quaternaryDispatcher

/** Main-thread dispatcher ([fastMainScope]) whose messages skip sync barriers. */
fun mainDispatcher(): CoroutineDispatcher = fastMainScope

/**
 * The dispatchers above under the names that callers use: `AsyncHandlers.primaryDispatcher` for
 * blocking IO work, `AsyncHandlers.fastMainScope` for the main thread.
 */
object AsyncHandlers {
    /** IO-bound pool, for network, disk and database work. */
    @get:JvmName("primaryDispatcher")
    val primaryDispatcher: CoroutineDispatcher
        get() = unnamed.primaryDispatcher

    fun getPrimaryDispatcher(): CoroutineDispatcher = primaryDispatcher

    /** Same pool as [primaryDispatcher]. */
    val ioDispatcher: CoroutineDispatcher
        get() = primaryDispatcher

    /** Low-priority pool for work that no screen waits on. */
    val backgroundDispatcher: CoroutineDispatcher
        get() = quaternaryDispatcher

    /** Main-thread dispatcher whose messages skip sync barriers. */
    @get:JvmName("fastMainScope")
    val fastMainScope: HandlerDispatcher
        get() = unnamed.fastMainScope

    fun getFastMainScope(): HandlerDispatcher = fastMainScope

    /** Same as [fastMainScope]. */
    val fastMainDispatcher: HandlerDispatcher
        get() = fastMainScope
}
