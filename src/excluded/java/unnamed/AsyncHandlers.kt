@file:JvmName("AsyncHandlers")

package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor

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
