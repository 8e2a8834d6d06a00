/*
 * Application class that also acts as the CrashMonitorHost, exposing the app instance, launch
 * time, debug flag and user identifiers. It registers itself with AppConfig4 during construction,
 * before onCreate, and runs AppInitializer in onCreate. Both user identifiers come from the
 * logged-in user, or from the cached user when nobody is logged in, and fall back to 0.
 */
package com.garsaren.glow.scaffold

import android.app.Application
import com.apm.insight.MonitorCrash
import unnamed.AccountManager
import unnamed.AppConfig4
import unnamed.UserService
import unnamed.AppInitializer
import unnamed.CrashMonitorHost
import unnamed.Logger
import unnamed.ProcessNameUtils
import unnamed.ServiceLocator
import unnamed.lazyDefault

class GlowApplication : Application(), CrashMonitorHost {
    private val appInitializer = AppInitializer()
    private val serviceHolder = lazyDefault { ServiceLocator.getFirst(UserService::class.java) }
    /**
     * Delegated to serviceHolder, so the ServiceLocator lookup happens through lazyDefault rather
     * than in the constructor.
     */
    private val service: UserService by serviceHolder
    /**
     * Captured when the object is constructed, which is before onCreate runs.
     */
    private val launchTimeMillis = System.currentTimeMillis()
    override var crashMonitor: MonitorCrash? = null
    override val isDebugEnabled: Boolean
        get() = service.isDebug()
    /**
     * Always reports true, whether or not appInitializer has run yet.
     */
    override val isInitialized: Boolean
        get() = true
    override val launchTime: Long
        get() = launchTimeMillis

    override val application: Application
        get() = this
    override val userDeviceId: Long
        get() {
            // If logged in but getLoginUser() returns null, the cached user is not tried; the
            // result is 0L.
            if (AccountManager.isLoggedIn()) {
                AccountManager.getLoginUser()
            } else {
                AccountManager.getCachedUser()
            }?.let {
                return it.deviceId
            }
            return 0L
        }
    override val userId: Long
        get() {
            if (AccountManager.isLoggedIn()) {
                AccountManager.getLoginUser()
            } else {
                AccountManager.getCachedUser()
            }?.let {
                return it.userId
            }
            return 0L
        }

    init {
        // Registration runs in the constructor, so AppConfig4 holds this instance before onCreate
        // and appInitializer.init run.
        AppConfig4.register(this)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.e("GlowApplication") { "Application onCreate process:${ProcessNameUtils.getCachedProcessName()}" }
        appInitializer.init(this)
    }
}
