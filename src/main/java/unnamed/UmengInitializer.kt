/*
 * Sets up Umeng analytics in two stages. `init` pre-initializes right away, but the full SDK init,
 * which also refreshes the notice badge, requests the OAID and enables automatic page collection,
 * waits until `PrivacyController` reports consent. `init` also signs in an already logged-in
 * account and registers `UmengLoginListener` for later account changes.
 */
package unnamed

import android.app.Application
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengInitializer : AppModule {

    companion object {
        const val umengAppKey = "YOUR_UMENG_APP_KEY"

        const val umengMessageSecret = "YOUR_UMENG_MESSAGE_SECRET"
    }

    /**
     * Stops `initSdk` from initializing the SDK twice if the grant callback runs again; it is set
     * only after every step has completed.
     */
    private var isInited = false

    override fun isEnabled() = true

    override fun preInit(application: Application) {
        super.preInit(application)
    }

    override fun init(application: Application) {
        UMConfigure.setLogEnabled(false)
        // 预初始化
        UMConfigure.preInit(application, umengAppKey, "update_INNERAPP")
        // 获得授权后再完成初始化
        PrivacyController.runWhenGranted {
            initSdk(application)
        }
        // 登录状态恢复时，设置账号名
        if (AccountManager.isLoggedIn()) {
            MobclickAgent.onProfileSignIn(AccountManager.getUserInfo().userId.toString())
        }
        AccountManager.addListener(UmengLoginListener())
    }

    private fun initSdk(application: Application) {
        if (isInited) return
        UMConfigure.init(
            application, umengAppKey, "update_INNERAPP",
            UMConfigure.DEVICE_TYPE_PHONE, umengMessageSecret
        )
        ServiceLocator.getFirst(NoticeBadgeController::class.java).refreshNotice(application)
        // 获取 oaid
        UMConfigure.getOaid(application, OaidListener)
        // 页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        isInited = true
    }
}
