/*
 * Reads the static sCurrentActivityThread field of android.app.ActivityThread through reflection;
 * lookup and access failures propagate to the caller.
 */
package unnamed

// 获取应用主线程对象(ActivityThread)
@get:Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
val currentActivityThread: Any?
    get() {
        val mainLooperClass = Class.forName("android.app.ActivityThread")
        return mainLooperClass.getDeclaredField("sCurrentActivityThread").apply {
            isAccessible = true
        }[null]
    }
