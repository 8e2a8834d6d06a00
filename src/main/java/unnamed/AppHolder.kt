package unnamed

import android.app.Application
import android.content.Context

/**
 * Holds the running [Application], so code that has no Context of its own can reach it.
 *
 * The application registers itself with [register] as early as it can. Until then [instance]
 * falls back to the framework's current application, so it also works in tests that never call
 * [register].
 */
class AppHolder private constructor(
    /**
     * The application this holder was made for.
     */
    val application: Application
) {

    /**
     * The application as a [Context]. It is never an activity, so it is safe to keep.
     */
    val context: Context
        get() = application

    companion object {
        @Volatile
        private var registered: AppHolder? = null

        /**
         * Makes [application] the one that [instance] returns. A later call replaces the earlier
         * one, for example when a test runner creates a new application for each test.
         */
        @JvmStatic
        fun register(application: Application) {
            registered = AppHolder(application)
        }

        /**
         * The holder of the registered application. Before [register] is called it holds the
         * framework's current application instead.
         *
         * @throws IllegalStateException when nothing is registered and no application is running.
         */
        @JvmStatic
        val instance: AppHolder
            get() = registered ?: AppHolder(
                currentApplication()
                    ?: throw IllegalStateException("No application: call AppHolder.register first")
            )

        /**
         * The framework's current application, read through ActivityThread.currentApplication();
         * null if there is none or it can't be read.
         */
        private fun currentApplication(): Application? = try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as? Application
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
