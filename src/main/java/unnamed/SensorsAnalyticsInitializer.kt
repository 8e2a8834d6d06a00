package unnamed

import android.app.Application
import com.garsaren.glow.account.bean.UserInfo
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class SensorsAnalyticsInitializer : AppModule {

    companion object {
        const val SERVER_URL = "https://sensorsdata.example:8106/sa?project=production"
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
