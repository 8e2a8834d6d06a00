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

    val deviceId: Long

    val isDebugEnabled: Boolean

    val launchTime: Long

    var crashMonitor: MonitorCrash?
}
