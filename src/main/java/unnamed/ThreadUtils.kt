package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 在后台执行任务
 * Task will be run in CPU bound thread pool.
 *
 * @param f Kotlin function
 */
fun runInBackground(f: () -> Unit) {
    AppExecutors.cpuBoundExecutor.execute(f)
}

/**
 * 在UI线程上运行runnable.
 * Run runnable on the UI thread.
 *
 * @param run 要运行的代码
 */
fun runOnMainThread(run: () -> Unit) {
    // On the main thread the block runs synchronously. From any other thread it is queued and runs
    // later.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        run()
    } else {
        mainHandler.post { run.invoke() }
    }
}

/**
 * 在后台池中运行runnable主要是io绑定操作
 */
fun runOnBackgroundPool(f: () -> Unit) {
    AppExecutors.ioBoundExecutor.execute(f)
}

/**
 * The delay comes first, so the action can be passed as a trailing lambda.
 */
fun Handler.delay(delayInMs: Long, action: () -> Unit) {
    postDelayed(action, delayInMs)
}

/**
 * Bound to the main looper, so posts from any thread run on the UI thread.
 */
val mainHandler = Handler(Looper.getMainLooper())

/**
 * The main-thread helpers above under the names that callers use (`ThreadUtils.mainHandler`,
 * `ThreadUtils.runOnMainThread { }`).
 */
object ThreadUtils {
    /** Handler bound to the main looper. */
    @get:JvmName("mainHandler")
    val mainHandler: Handler
        get() = unnamed.mainHandler

    fun getMainHandler(): Handler = mainHandler

    /** Runs [run] at once on the main thread, otherwise posts it there. */
    fun runOnMainThread(run: () -> Unit) = unnamed.runOnMainThread(run)
}
