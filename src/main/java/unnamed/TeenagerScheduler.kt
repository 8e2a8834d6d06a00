/*
 * Enforces a timed close for teen mode: checkTeenager refreshes the server's mode flag, then uses
 * the server time to decide whether to show the close dialog now or schedule it.
 * updateCurrentUserMode runs on a background dispatcher, updates SettingRepository.teenagerOpen2,
 * posts OpenStatus when the flag changes, and returns a timestamp in seconds that isAllowedAt
 * reads. isAllowedAt either reports an immediate close or arms one shared Timer, whose
 * CloseTimerTask posts closeCurrentActivity back to the main thread. closeCurrentActivity shows
 * TeenagerCloseDialog on the resumed activity, or defers through lifecycle callbacks when there is
 * none or when it is the activity named by ActivityNameProvider.
 */
package unnamed

import com.garsaren.glow.common.util.AppFrontBackHelper
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TeenagerScheduler {
    const val TEEN_TAG = "Teen"

    /**
     * Resolved once, on first use: the app-setting entry whose mode is 1, or a default item; the
     * lookup is not repeated.
     */
    private val userModeSettingLazy: Lazy<DefaultItem> = lazy {
        val userService = ServiceLocator.getFirst(UserService::class.java).getAppSetting()
        userService.userModeSetting.firstOrNull { it.mode == 1 } ?: DefaultItem()
    }

    private val userModeSetting: DefaultItem get() = userModeSettingLazy.value

    /**
     * Only one pending close is kept; scheduling a new one cancels the previous timer.
     */
    private var closeTimer: Timer? = null

    // True when teen mode is on and the close should happen now; between endHour and startHour
    // the close is scheduled for startHour instead.
    private fun isAllowedAt(serverTimeStamp: Long): Boolean {
        if (!SettingRepository.teenagerOpen2) return false
        // serverTimeStamp is in seconds, hence the multiplication by 1000 for Date.
        val calendar = Date(serverTimeStamp * 1000)
        val startHour = userModeSetting.timeRange.startHour
        val endHour = userModeSetting.timeRange.endHour
        val nowDate = Calendar.getInstance()
        nowDate.time = calendar
        val currentHour = nowDate[Calendar.HOUR_OF_DAY]
        // With startHour 22 and endHour 8, hour 15 schedules a close at 22:00 that same day and
        // returns false, while hour 23 or hour 5 returns true.
        if (currentHour < startHour && currentHour > endHour) {
            run {
                nowDate[Calendar.HOUR_OF_DAY] = startHour
                nowDate[Calendar.MINUTE] = 0
                nowDate[Calendar.SECOND] = 0
                nowDate[Calendar.MILLISECOND] = 0
                Logger2.e(TEEN_TAG) { "schedule teenager close time:$nowDate" }
                closeTimer?.cancel()
                val timer = Timer()
                closeTimer = timer
                // Timer.schedule with a Date fires once at that time, on a new Timer thread for
                // each schedule.
                timer.schedule(CloseTimerTask(nowDate), nowDate.time)
            }
            return false
        }
        return true
    }

    private fun closeCurrentActivity() {
        val manager = AppFrontBackHelper
        if (manager.getResumedActivity() != null) {
            val curAct = manager.getResumedActivity()!!
            // When the resumed activity is the one named by ActivityNameProvider, the dialog is
            // handed to a registerLifecycleCallbacks callback instead of being shown over it.
            if (curAct.javaClass.name == ServiceLocator.getFirst(ActivityNameProvider::class.java).activityName) {
                ActivityWindowUtils.registerLifecycleCallbacks { activity ->
                    TeenagerCloseDialog(activity).showWhenPermitted()
                    true
                }
            } else {
                TeenagerCloseDialog(manager.getResumedActivity()!!).showWhenPermitted()
            }
        } else {
            // With no resumed activity, the dialog waits for a callback; if that callback's
            // activity is the named one, it defers once more through a nested callback.
            ActivityWindowUtils.registerLifecycleCallbacks { activity ->
                if (activity.javaClass.name == ServiceLocator.getFirst(ActivityNameProvider::class.java).activityName) {
                    ActivityWindowUtils.registerLifecycleCallbacks { a ->
                        TeenagerCloseDialog(a).showWhenPermitted()
                        true
                    }
                } else {
                    TeenagerCloseDialog(activity).showWhenPermitted()
                }
                true
            }
        }
    }

    private suspend fun updateCurrentUserMode(): Long {
        return withContext(AsyncHandlers.primaryDispatcher) {
            val userActionResponse = SettingRepository.fetchCurrentMode()
            // The flag changes only when baseResp passes isCountZero, and OpenStatus is posted
            // only on an actual change.
            if (userActionResponse?.baseResp.isCountZero()) {
                Logger2.e(TEEN_TAG) { "Get user mode:${userActionResponse?.mode} current:${SettingRepository.teenagerOpen2}" }
                if (SettingRepository.teenagerOpen2 != userActionResponse!!.isUserModeOne) {
                    SettingRepository.teenagerOpen2 = userActionResponse.isUserModeOne
                    EventBusRegistry.instance.post(OpenStatus(SettingRepository.teenagerOpen2))
                }
            }
            // Seconds, as expected by isAllowedAt
            userActionResponse?.timestamp?.takeIf { it > 0 } ?: (System.currentTimeMillis() / 1000)
        }
    }

    fun checkTeenager() {
        // Each call launches a new coroutine on fastMainScope, so overlapping calls each run the
        // full check and may replace the close timer.
        CoroutineScope(AsyncHandlers.fastMainScope).launch {
            val currentTime = updateCurrentUserMode()
            if (isAllowedAt(currentTime)) {
                closeCurrentActivity()
            }
        }
    }

    fun init() {
        if (AccountManager.isLoggedIn()) {
            checkTeenager()
        }
        // Each call to init adds another listener; only onLogin is overridden.
        AccountManager.addListener(object : AccountListener {
            override fun onLogin(loginFrom: LoginSource, uid: Long) {
                checkTeenager()
            }
        })
    }

    fun isTeenModeExpired(): Boolean {
        val lastShow = SettingRepository.teenagerDialogLastShowTime2
        // A missing show time counts as expired, and while teen mode is on it never expires.
        if (lastShow <= 0) {
            return true
        } else if (SettingRepository.teenagerOpen2) {
            return false
        }
        val lastDate = Calendar.getInstance()
        lastDate.time = Date(SettingRepository.teenagerDialogLastShowTime2)
        val nowDate = Calendar.getInstance()
        nowDate.time = Date(System.currentTimeMillis())
        Logger2.e(TEEN_TAG) { "lastDate:$lastDate nowDate:$nowDate" }
        // More than 24 hours since the last show is expired. A show at 23:00 checked at 00:30 the
        // next day is under 24 hours, but the day check below still returns true.
        if (System.currentTimeMillis() - SettingRepository.teenagerDialogLastShowTime2 > TimeUnit.DAYS.toMillis(1)) {
            return true
        }
        // Expired once a later calendar day has started
        return nowDate[Calendar.YEAR] > lastDate[Calendar.YEAR] ||
            (nowDate[Calendar.YEAR] == lastDate[Calendar.YEAR] &&
                nowDate[Calendar.DAY_OF_YEAR] > lastDate[Calendar.DAY_OF_YEAR])
    }

    /**
     * Runs on the Timer's own thread, so the close is posted to the main handler before any
     * activity is touched.
     */
    private class CloseTimerTask constructor(private val calendar: Calendar) : TimerTask() {
        override fun run() {
            Logger2.e(TEEN_TAG) { "schedule teenager close runnable time:$calendar" }
            ThreadUtils.getMainHandler().post {
                closeCurrentActivity()
            }
        }
    }
}
