/*
 * Sends an "app_launch" analytics event once each time the app comes back from the background. A
 * foreground listener sets shouldReportResume, and a background listener rebuilds launchEvent for
 * the current page. A lifecycle callback sends the event on the next resumed activity that
 * qualifies, after which later launches count as hot.
 */
package unnamed

import android.app.Activity
import android.app.Application
import com.garsaren.glow.business.router.impl.RouterTransferActivity
import com.garsaren.glow.common.util.AppFrontBackHelper

@ServiceImpl(AppModule::class)
class AppLaunchReporter : AppModule {

    companion object {
        /**
         * Set when the app comes to the foreground (or a deep link starts RouterTransferActivity);
         * the next resumed activity then sends [launchEvent] and clears it.
         */
        var shouldReportResume: Boolean = false
        var coldStart = true
        var coldStartHandled = false

        /**
         * Built when the companion loads, while coldStart is still true, so this first event has
         * launch_type "cold" and event_page "home_page".
         */
        var launchEvent = AnalyticsEvent(
            "app_launch", mapOf(
                "location_type" to "click",
                "type" to "app_launch",
                "event_page" to "home_page",
                "launch_type" to (if (coldStart) "cold" else "hot")
            )
        )

    }


    override fun init(application: Application) {
        AppFrontBackHelper.addAppStatusListener(object : AppFrontBackHelper.AppStatusListener {
            // Starts true so the first onForeground also sets the flag; repeated foreground calls
            // with no background between them change nothing.
            var wasInBackground = true

            override fun onForeground(activity: Activity) {
                if (wasInBackground) {
                    wasInBackground = false
                    shouldReportResume = true
                }
            }

            override fun onBackground(activity: Activity) {
                wasInBackground = true
                coldStartHandled = false
                // Reads coldStart at this moment, so going to the background before any send still
                // gives "cold", and after the first send it gives "hot".
                launchEvent = AnalyticsEvent(
                    "app_launch", mapOf(
                        "location_type" to "click",
                        "type" to "app_launch",
                        "event_page" to RouterHelper.currentPageName(),
                        "launch_type" to (if (coldStart) "cold" else "hot")
                    )
                )
            }
        })
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener {
            override fun onActivityResumed(activity: Activity) {
                if (shouldReportResume) {
                    // Returning here leaves shouldReportResume set, so the next resumed activity
                    // sends the event instead.
                    if (activity.javaClass == ServiceLocator.getFirst(NoticeBadgeController::class.java).noticePageClass) {
                        return
                    }
                    if (coldStartHandled && activity.javaClass != RouterTransferActivity::class.java) {
                        return
                    }
                    launchEvent.send()
                    coldStart = false
                    shouldReportResume = false
                }
            }
        })
    }

}
