/*
 * Tracks activity lifecycles across the app once registerLifecycleCallbacks has been called with
 * the Application; until then no member reports useful state. The private callbacks object keeps a
 * count of started activities, a stack of weak references to created activities and a weak
 * reference to the last resumed one, and the count alone decides foreground versus background.
 * Listeners are told when that count moves from 0 to 1 and from 1 to 0, and an action queued
 * through runWhenForeground runs on the next activity start.
 */
package com.garsaren.glow.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.Stack
import java.util.concurrent.ConcurrentLinkedQueue
import unnamed.ActivityLifecycleListener
import unnamed.Logger

object AppFrontBackHelper {
    /** The helper itself, for callers that reach it as a singleton instance. */
    @JvmStatic
    val instance: AppFrontBackHelper
        get() = this

    /**
     * A concurrent queue, so a listener removed while onForeground or onBackground is iterating
     * does not break the loop.
     */
    private val listeners = ConcurrentLinkedQueue<AppStatusListener>()
    private val lifecycleCallbacks = ActivityCallbacks()
    private var resumedActivity = WeakReference<Activity>(null)

    /**
     * Ordered by onActivityCreated calls, oldest at index 0; entries are dropped on
     * onActivityDestroyed, and weak references keep finished activities collectable.
     */
    val activityStack = Stack<WeakReference<Activity>>()
    private fun findActivityReference(activity: Activity): WeakReference<Activity>? {
        activityStack.find { it?.get() == activity }?.let { return it }
        return null
    }

    /**
     * Only one action is held: a second call while in the background replaces the first, and the
     * held action runs on the next onActivityStarted.
     */
    fun runWhenForeground(runnable: (() -> Unit)) {
        if (isInForeground) {
            runnable()
        } else {
            lifecycleCallbacks.pendingAction = runnable
        }
    }

    fun getResumedActivity(): Activity? {
        return resumedActivity.get()
    }

    fun getPreviousActivity(): Activity? {
        // With stack [A, B, C] and C resumed, index is 2 and B is returned; if the resumed
        // activity is first or not found, getOrNull gets a negative index and returns null.
        val index = activityStack.indexOfLast { it.get() == getResumedActivity() }
        return activityStack.getOrNull(index - 1)?.get()
    }

    fun getPreviousActivityOf(previousActivity: Activity?): Activity? {
        val index = activityStack.indexOfLast { it.get() == previousActivity }
        return activityStack.getOrNull(index - 1)?.get()
    }

    val isInForeground: Boolean
        get() = lifecycleCallbacks.startedCount > 0

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregisterLifecycleCallbacks(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Duplicates are ignored; a listener that is also a LifecycleOwner is removed automatically
     * when its lifecycle reaches ON_DESTROY.
     */
    fun addAppStatusListener(listener: AppStatusListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            if (listener is LifecycleOwner) {
                listener.lifecycle.addObserver(object :
                    androidx.lifecycle.LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            removeAppStatusListener(listener)
                            listener.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        }
    }

    fun removeAppStatusListener(listener: AppStatusListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    interface AppStatusListener {
        /**
         * APP is switched from background to the foreground Callback
         *
         * @param activity current activity
         */
        fun onForeground(activity: Activity) {}

        /**
         * APP is switched from foreground to background Callback
         *
         * @param activity current activity
         */
        fun onBackground(activity: Activity) {}
    }

    /**
     * Set inside the listener loop, so it stays -1 until the app comes to the foreground while at
     * least one listener is registered.
     */
    var lastStartTime = -1L;
    private class ActivityCallbacks : ActivityLifecycleListener {
        var startedCount = 0
        var pendingAction: (() -> Unit)? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.e(tag = "AppFrontBackHelper") { "onCreated:$activity" }
            if (findActivityReference(activity) == null) {
                activityStack.push(WeakReference(activity))
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logger.e(tag = "AppFrontBackHelper") { "onDestroyed:$activity" }
            findActivityReference(activity)?.let {
                activityStack.remove(it)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.e(tag = "AppFrontBackHelper") { "onResumed:$activity" }
            resumedActivity = WeakReference(activity)
        }

        /**
         * With A started and then B started, the count goes to 1 and then to 2, and only A's start
         * notifies listeners; the pending action runs after the listeners on any start.
         */
        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                Logger.e(tag = "AppFrontBackHelper") { "onFront:$activity" }
                for (listener in listeners) {
                    lastStartTime = System.currentTimeMillis()
                    listener.onForeground(activity)
                }
            }
            pendingAction?.invoke()
            pendingAction = null
        }

        override fun onActivityStopped(activity: Activity) {
            Logger.e(tag = "AppFrontBackHelper") { "onStopped:$activity" }
            // If A stops and then B stops, the count goes to 1 and then to 0, and only B's stop
            // reports onBackground, with B as the argument.
            startedCount--
            if (startedCount == 0) {
                Logger.e(tag = "AppFrontBackHelper") { "onBack:$activity" }
                for (listener in listeners) {
                    listener.onBackground(activity)
                }
            }
        }
    }

}
