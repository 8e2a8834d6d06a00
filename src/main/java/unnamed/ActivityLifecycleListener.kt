/*
 * Gives empty default bodies to the seven core Application.ActivityLifecycleCallbacks methods. An
 * implementer then overrides only the callbacks it cares about.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * None of these bodies runs until an instance is registered through
 * Application.registerActivityLifecycleCallbacks.
 */
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        // no-op
    }

    override fun onActivityStarted(activity: Activity) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityStopped(activity: Activity) {
        // no-op
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // no-op
    }

    override fun onActivityResumed(activity: Activity) {
        // no-op
    }
}
