/*
 * Finds the current process name by trying the API 28 Application call, then reflection on
 * ActivityThread, then the ActivityManager process list, caching the result lazily. isMainProcess
 * compares the cached name with the package name and treats an unknown name as the main process.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessNameUtils {

    /**
     * Resolved once on first access; a null result is cached too, so later calls do not retry.
     */
    private val processNameLazy: Lazy<String?> = lazy {
        resolveProcessName(AppHolder.instance.application)
    }

    private fun resolveProcessName(context: Context): String? {
        // Empty strings count as missing, so each fallback runs only when the previous source gave
        // null or empty.
        var processName = getProcessNameFromApplication()
        if (!processName.isNullOrEmpty()) {
            return processName
        }
        processName = getCurrentProcessNameReflect()
        if (!processName.isNullOrEmpty()) {
            return processName
        }
        processName = getProcessNameFromActivityManager(context)
        return processName
    }

    /**
     * [android.app.Application.getProcessName] 是 API 28 才新增的方法。
     */
    fun getProcessNameFromApplication(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            null
        }

    /**
     * 使用 [ActivityManager] 来获取进程名。
     */
    fun getProcessNameFromActivityManager(context: Context?): String? {
        if (context == null) return null
        val myPid = Process.myPid()
        // A missing service or a null process list yields null.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val processes = am.runningAppProcesses ?: return null
        for (process in processes) {
            if (process.pid == myPid) {
                return process.processName
            }
        }
        return null
    }

    /**
     * 反射调用 ActivityThread 方法获取进程名。
     */
    fun getCurrentProcessNameReflect(): String? {
        var processName: String? = null
        try {
            // Loads the class without initializing it; any failure is printed and leaves the
            // result null.
            val activityThread = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val getProcessName = activityThread.getDeclaredMethod("currentProcessName")
            getProcessName.isAccessible = true
            val processNameRaw = getProcessName.invoke(null)
            if (processNameRaw is String) {
                processName = processNameRaw
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return processName
    }

    fun isMainProcess(): Boolean {
        val app = AppHolder.instance.application
        val packageName = app.packageName
        val processName = getCachedProcessName() ?: return true
        // For example, package "a.b" and process "a.b:push" compare unequal, so the result is
        // false.
        return packageName == processName
    }

    fun getCachedProcessName(): String? = processNameLazy.value
}
