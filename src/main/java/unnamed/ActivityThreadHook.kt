/*
 * Installs, by reflection, a Handler.Callback on the main-thread handler so that exceptions thrown
 * while it handles messages are logged and, for two message texts, kept from crashing the process.
 * installHook reads the mH field of ActivityThread from the object returned by
 * currentActivityThread, then sets that handler's mCallback to a ProxyHandlerCallback wrapping the
 * same handler. The proxy runs the handler's own handleMessage and returns true, so
 * Handler.dispatchMessage does not run handleMessage a second time.
 */
package unnamed

import android.os.Handler
import android.os.Message

class ActivityThreadHook {

    fun installHook() {
        try {
            val activityThreadClass =
                Class.forName("android.app.ActivityThread")
            val activityThreadHandler =
                currentActivityThread
            val mH = activityThreadClass.getDeclaredField("mH")
            mH.isAccessible = true
            val uiHandler = mH[activityThreadHandler] as? Handler
            val field = Handler::class.java.getDeclaredField("mCallback")
            field.isAccessible = true
            // A null or non-Handler mH leaves the hook uninstalled, and no success is logged.
            if (uiHandler == null) {
                return
            }
            field[uiHandler] = ProxyHandlerCallback(uiHandler)
            AnalyticsTracker.debug(
                "ActivityThreadHook",
                ReportConfig(uploadToEM = true),
                { "hook success" })
        } catch (e: Exception) {
            AnalyticsTracker.debug(
                "ActivityThreadHook",
                ReportConfig(uploadToEM = true),
                {
                    "hook failed $e"
                })
            // Reflection failures, such as a missing field, are reported, and the app runs without
            // the hook.
            AppConfig4.getInstance().monitorCrash
                ?.reportCustomErr(
                    "",
                    "custom_err",
                    e
                )
        }
    }

    class ProxyHandlerCallback(private val handler: Handler) : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            // dispatch to the original handler and swallow known framework crashes
            try {
                // handleMessage is called rather than dispatchMessage, so this callback is not
                // entered again for the same message.
                handler.handleMessage(msg)
            } catch (e: Exception) {
                AnalyticsTracker.error(
                    "ProxyHandler",
                    ReportConfig(uploadToEM = true),
                    {
                        "exception:$e"
                    })
                val exceptionMessage = e.message
                // Exceptions with this transaction text are reported and then fall through to
                // return true, so they are swallowed.
                if (exceptionMessage != null && exceptionMessage.contains("Activity client record must not be null to execute transaction item")) {
                    AppConfig4.getInstance().monitorCrash
                        ?.reportCustomErr(
                            "",
                            "custom_err",
                            e
                        )
                } else if (e is RuntimeException && exceptionMessage != null && exceptionMessage.contains(
                        "DeadSystemException" //system dead
                    )
                ) {
                    // A RuntimeException whose message mentions DeadSystemException is reported
                    // and swallowed in the same way.
                    AppConfig4.getInstance().monitorCrash
                        ?.reportCustomErr(
                            "",
                            "custom_err",
                            e
                        )
                    return true
                } else {
                    // Any other exception is rethrown, so it crashes as it would without the hook.
                    throw e
                }
            }
            // the message has been handled
            return true
        }
    }

}
