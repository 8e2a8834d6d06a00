/*
 * Application start-up module. It applies night mode and wires the settings library to the app's
 * logging, network and executor. Inside PrivacyController.runWhenGranted it checks for updates,
 * preloads guide resources and keeps settings fresh. Settings are reloaded when a device id first
 * becomes positive, on login and logout, and on each return to the foreground.
 */
package unnamed

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.ExecutorService

@ServiceImpl(AppModule::class)
class SettingInitTask : AppModule {
    companion object {
        const val TAG = "SettingInit"
    }

    override fun init(application: Application) {
        // appTheme2 holds the AppCompatDelegate mode the user chose (MODE_NIGHT_NO, MODE_NIGHT_YES),
        // as the setting switch and the profile page store it; 0 (no choice) follows the system.
        NightModeHelper.applyNightMode()

        // Adapter the settings library calls back into for logging, fetching the settings JSON and
        // choosing an executor.
        UltronManager.init(object : UltronConfig {
            override fun log(level: Int, tag: String, msg: String) {
                // Levels follow the android.util.Log priorities DEBUG, INFO, WARN and ERROR
                when (level) {
                    3 -> AppLog.d(tag) { msg }
                    4 -> AppLog.i(tag) { msg }
                    5 -> AppLog.w(tag) { msg }
                    6 -> AppLog.e(tag) { msg }
                }
            }

            // Blocking request: the user id is sent when someone is logged in, all params are
            // stringified, and a failure is only printed. The result is the nested "settings"
            // object re-serialized, or an empty string when that key is missing or runSafely gives
            // null.
            override fun getSettingsJson(): String = MainThreadRunner.runSafely {
                val params = LinkedHashMap<String, Any>()
                val userInfo = AccountManager.getLoginUser()
                if (userInfo != null) {
                    params["user_id"] = userInfo.userId
                }
                val headers = emptyMap<String, String>()
                var json: String? = null
                try {
                    val resp = NetworkManager.api
                        .fetchHeaders("/app/settings", params.mapValues { it.value.toString() }, headers)
                        .execute()
                    val body = resp.body()
                    NetworkManager.responseHandler.recordResponse(resp)
                    json = body
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                JSONObject(json ?: "")
                    .optJSONObject("settings")?.toString() ?: ""
            } ?: ""

            // Settings work runs on the shared I/O-bound pool.
            override fun getExecutor(): ExecutorService = AppExecutors.ioBoundExecutor
        })

        PrivacyController.runWhenGranted {
            checkUpdate()
            TeenagerScheduler.init()
            preloadNewbieGuideParam()

            // A positive device id lets settings load at once; otherwise loading waits for the
            // account callback.
            if (AppConfig4.getInstance().deviceId > 0L) {
                AppLog.d(TAG) { "request setting did:${AppConfig4.getInstance().deviceId}" }
                UltronManager.loadSettings(true)
            } else {
                AccountManager.addStateChangedListener(object :
                    DeviceIdCallback {
                    override fun onDeviceIdResult(
                        success: Boolean,
                        deviceId: Long?,
                        uid: Long?
                    ) {
                        if (deviceId != null) {
                            // Null or non-positive ids leave the listener registered, so a later
                            // callback can still trigger the load.
                            if (deviceId <= 0) return

                            AppLog.d(TAG) {
                                "request setting after activate did:$deviceId"
                            }
                            UltronManager.loadSettings(true)
                            // Removing itself limits the load to the first positive id.
                            AccountManager.removeStateChangedListener(this)
                        }
                    }
                })
            }

            // getSettingsJson sends the user id, so login and logout both force a reload.
            AccountManager.addListener(object : AccountListener {
                override fun onLogin(loginFrom: LoginSource, uid: Long) {
                    AppLog.d(TAG) { "request setting after login uid:$uid" }
                    UltronManager.loadSettings(true)
                }

                override fun onLogout(
                    logoutFrom: LogoutReason,
                    logoutUserInfo: UserInfo?
                ) {
                    AppLog.d(TAG) { "request setting after logout :$logoutUserInfo" }
                    UltronManager.loadSettings(true)
                }
            })
            AppFrontBackHelper.addAppStatusListener(object :
                AppFrontBackHelper.AppStatusListener {
                override fun onForeground(activity: Activity) {
                    // A return to the foreground reloads without the force flag, unlike the other
                    // triggers.
                    UltronManager.loadSettings()
                }

                override fun onBackground(activity: Activity) {
                    super.onBackground(activity)
                }
            })
        }
    }

    private fun checkUpdate() {
        // The version check runs on the primary dispatcher; the dialog logic then switches to
        // fastMainScope.
        CoroutineScope(AppDispatchers.primaryDispatcher).launch {
            SettingRepository.checkVersion()?.let { resp ->
                withContext(AppDispatchers.fastMainScope) {
                    // Only an explicit false stops here; a null flag falls through, but
                    // showUpdateDialog still requires true.
                    if (resp.isUpdateAvailable == false) return@withContext
                    val top = AppFrontBackHelper.getResumedActivity()
                    // With no resumed activity, no dialog is shown.
                    if (top != null) {
                        // If the top activity is the one ActivityNameProvider names, the dialog is
                        // deferred to a lifecycle callback instead of being shown on it.
                        if (top.javaClass.name ==
                            ServiceLocator.getFirst(ActivityNameProvider::class.java)
                                .activityName
                        ) {
                            ActivityWindowUtils.registerLifecycleCallbacks {
                                showUpdateDialog(it, resp)
                                return@registerLifecycleCallbacks true
                            }
                        } else {
                            // Re-reads the resumed activity, which was checked non-null just above
                            // in the same block.
                            showUpdateDialog(
                                AppFrontBackHelper.getResumedActivity()!!, resp
                            )
                        }
                    }
                }
            }
        }
    }

    private fun preloadNewbieGuideParam() {
        CoroutineScope(AppDispatchers.primaryDispatcher).launch {
            // The preload is fire-and-forget; init does not wait for it.
            ServiceLocator.getFirst(PopupGuide::class.java)
                .preloadResources()
        }
    }

    private fun showUpdateDialog(
        activity: Activity,
        resp: UserInfo2
    ) {
        // runSafely wraps both construction and show, and the response is bound before show.
        if (resp.isUpdateAvailable == true) {
            MainThreadRunner.runSafely {
                AppUpdateDialog(activity)
                    .apply {
                        bindResponse(resp)
                        show()
                    }
            }
        }
    }

    /**
     * Both overrides only delegate to the interface defaults.
     */
    override fun preInit(application: Application) {
        super.preInit(application)
    }

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }
}
