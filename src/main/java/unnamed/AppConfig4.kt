package unnamed

import com.apm.insight.MonitorCrash

/**
 * Registry of the app host: the Application, as a [CrashMonitorHost], registers itself with
 * [register] while it is constructed. Code without the Application at hand reads the current
 * user, the device id and the crash monitor here; the Application and its Context are in
 * [AppHolder], which [register] fills too.
 */
class AppConfig4 private constructor(private val host: CrashMonitorHost) {

    /** The id of the logged-in (or else the cached) user, read from the host on each call; 0 if none. */
    val userId: Long
        get() = host.userId

    /** The device id the server gave that user, read from the host on each call; 0 if none. */
    val deviceId: Long
        get() = host.userDeviceId

    /** The crash monitor set on the host, or null while none is set. */
    val monitorCrash: MonitorCrash?
        get() = host.crashMonitor

    companion object {
        @Volatile
        private var registered: AppConfig4? = null

        /**
         * Makes [host] the one that [getInstance] reads, and registers its application with
         * [AppHolder]. A later call replaces the earlier host (e.g. a new application per test).
         */
        @JvmStatic
        fun register(host: CrashMonitorHost) {
            registered = AppConfig4(host)
            AppHolder.register(host.application)
        }

        /**
         * The registered host's registry.
         *
         * @throws IllegalStateException before [register] has been called.
         */
        @JvmStatic
        fun getInstance(): AppConfig4 =
            registered ?: throw IllegalStateException("No app host: the Application calls AppConfig4.register")
    }
}
