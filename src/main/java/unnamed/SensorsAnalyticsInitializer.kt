package unnamed

import android.app.Application
import com.garsaren.glow.account.bean.UserInfo
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class SensorsAnalyticsInitializer : AppModule {

    companion object {
        /** The system property that names the analytics server's URL (a setting, as the backend's base URL is). */
        const val SERVER_URL_PROPERTY = "glow.sensors_url"

        /**
         * The analytics server's URL: the [SERVER_URL_PROPERTY] system property, else the
         * environment variable GLOW_SENSORS_URL; empty when neither is set, and the SDK then sends
         * nothing.
         */
        val SERVER_URL: String
            get() = System.getProperty(SERVER_URL_PROPERTY) ?: System.getenv("GLOW_SENSORS_URL") ?: ""
    }

    override fun init(application: Application) {
        PrivacyController.runWhenGranted {
            val saConfigOptions = SAConfigOptions(SERVER_URL).apply {
                enableLog(false)
            }

            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions)
        }

        if (AccountManager.isLoggedIn()) {
            SensorsDataAPI.sharedInstance().login(AccountManager.getUserInfo().userId.toString())
        }

        AccountManager.addListener(SensorsLoginListener())
    }

    class SensorsLoginListener : AccountListener {
        override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
            SensorsDataAPI.sharedInstance().logout()
        }

        override fun onLogin(loginFrom: LoginSource, uid: Long) {
            SensorsDataAPI.sharedInstance().login(uid.toString())
        }
    }
}
