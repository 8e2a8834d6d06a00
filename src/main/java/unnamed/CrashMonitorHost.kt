package unnamed

import android.app.Application
import com.apm.insight.MonitorCrash

/**
 * crashMonitor is the only settable member and may be null.
 */
interface CrashMonitorHost {

    val application: Application

    val isInitialized: Boolean

    val userId: Long

    /** The device id the server gave the user (not Context.getDeviceId, which an Application already has). */
    val userDeviceId: Long

    val isDebugEnabled: Boolean

    val launchTime: Long

    var crashMonitor: MonitorCrash?
}
