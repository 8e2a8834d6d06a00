/*
 * Sets up Umeng push delivery, but only in the app's main process. init calls
 * NoticeUtils.setEnabled(false) and then launchInit, which configures the PushAgent on an IO
 * coroutine and afterwards registers the vendor channels on a main dispatcher. When registration
 * succeeds, push is enabled and the current user's id is bound as an alias of type "uid". Each
 * login repeats the whole setup, and each logout deletes the departing user's alias. Notification
 * clicks report an app_launch analytics event through the first DeepLinkHandler in ServiceLocator,
 * while custom actions show the message on the resumed BaseActivity.
 */
package unnamed

import android.content.Context
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import com.umeng.message.entity.UMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object UmengPushHelper {

    private const val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
    private const val XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY"

    private const val OPPO_APP_KEY = "YOUR_OPPO_APP_KEY"
    private const val OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET"

    /**
     * Both setAlias and deleteAlias use this type, so a removal names the same alias type as the
     * earlier binding.
     */
    private const val ALIAS_TYPE = "uid"

    /**
     * Both alias callbacks only log the outcome; a failed set or delete is not retried.
     */
    object SetAliasCallback : UPushAliasCallback {
        override fun onMessage(isSuccess: Boolean, message: String?) {
            Logger2.e("umeng_notice") { "setAlias success = $isSuccess, message = $message" }
        }
    }

    object DeleteAliasCallback : UPushAliasCallback {
        override fun onMessage(isSuccess: Boolean, message: String?) {
            Logger2.e("umeng_notice") { "deleteAlias success = $isSuccess, message = $message" }
        }
    }

    /**
     * isAdd true binds uid as an alias, false removes it, and both paths pass ALIAS_TYPE.
     */
    private fun updateAlias(context: Context, isAdd: Boolean, uid: String) {
        val pushAgent = PushAgent.getInstance(context)
        if (isAdd) {
            pushAgent.setAlias(uid, ALIAS_TYPE, SetAliasCallback)
        } else {
            pushAgent.deleteAlias(uid, ALIAS_TYPE, DeleteAliasCallback)
        }
    }

    private fun configurePush(context: Context) {

        val pushAgent = PushAgent.getInstance(context)

        pushAgent.resourcePackageName = "com.garsaren.glow"

        pushAgent.displayNotificationNumber = 0

        // 前台是否显示通知
        pushAgent.notificationOnForeground = true

        // Handles custom actions, opening an activity, launching the app and dismissing a
        // notification.
        pushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                // A null message is ignored; a non-null one is shown only if the resumed activity
                // is a BaseActivity, otherwise it is dropped without logging.
                if (msg == null) {
                    return
                }
                (AppFrontBackHelper.getResumedActivity() as? BaseActivity)?.let {
                    NoticeUtils.showNotice(it, msg)
                }
            }

            override fun openActivity(context: Context, msg: UMessage) {
                // super runs first, so the default open behaviour happens before the analytics
                // event is sent.
                super.openActivity(context, msg)
                ServiceLocator.getFirst(DeepLinkHandler::class.java).onEvent(
                    AnalyticsEvent(
                        name = "app_launch",
                        params = mapOf(
                            "location_type" to "push_open_activity",
                            "type" to "app_launch"
                        )
                    )
                )
                Logger2.e("umeng_notice") { "click openActivity: ${msg.getRaw().toString()}" }
            }

            override fun launchApp(context: Context, msg: UMessage) {
                super.launchApp(context, msg)
                // Sends the same app_launch event as openActivity; only location_type
                // ("push_launch_app" versus "push_open_activity") tells them apart.
                ServiceLocator.getFirst(DeepLinkHandler::class.java).onEvent(
                    AnalyticsEvent(
                        name = "app_launch",
                        params = mapOf(
                            "location_type" to "push_launch_app",
                            "type" to "app_launch"
                        )
                    )
                )
                Logger2.e("umeng_notice") { "click launchApp: ${msg.getRaw().toString()}" }
            }

            override fun dismissNotification(context: Context, msg: UMessage) {
                super.dismissNotification(context, msg)
                Logger2.e("umeng_notice") { "click dismissNotification: ${msg.getRaw().toString()}" }
            }
        }

        // Registration reports back asynchronously. Enabling push and binding the alias happen
        // only in onSuccess, so on failure both are skipped and only the code is logged.
        pushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                Logger2.e("umeng_notice") { "register success, deviceToken: $deviceToken" }
                Logger2.e("umeng_notice") { "registrationId: ${pushAgent.registrationId}" }

                pushAgent.enable(object : UPushSettingCallback {
                    override fun onSuccess() {
                        Logger2.e("umeng_notice") { "enable success" }
                    }

                    override fun onFailure(errCode: String, errDesc: String) {
                        Logger2.e("umeng_notice") { "enable onFailure, errorCode = $errCode, errDesc = $errDesc" }
                    }
                })
                // The uid is read from AccountManager when the callback fires, so it belongs to
                // whichever user is current once registration completes.
                updateAlias(context, true, AccountManager.getUserInfo().userId.toString())
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Logger2.e("umeng_notice") { "register failed! code:$errCode,desc:$errDesc" }
            }
        })
    }

    private fun launchInit(context: Context) {
        // Each call builds its own scope, so every login starts a separate configuration run.
        CoroutineScope(AsyncHandlers.ioDispatcher).launch {
            configurePush(context)
            // This child coroutine starts only after configurePush returns, so vendor channels
            // register after the agent is configured, not after registration succeeds.
            launch(AsyncHandlers.fastMainDispatcher) {
                registerVendors(context)
            }
        }
    }

    private fun registerVendors(context: Context) {
        Logger2.e("umeng_notice") { "开始注册厂商通道" }
        //小米
        MiPushRegistar.register(context, XIAOMI_APP_ID, XIAOMI_APP_KEY, false)
        //华为
        HuaWeiRegister.register(context.applicationContext)
        //oppo
        OppoRegister.register(context, OPPO_APP_KEY, OPPO_APP_SECRET)
        //vivo
        VivoRegister.register(context)
        //荣耀
        HonorRegister.register(context)
    }

    fun init(context: Context) {
        // Only the main process performs setup and listens for account changes; any other process
        // just logs.
        val isMainProcess = UMUtils.isMainProgress(context)
        Logger2.e("umeng_notice") { "UmengPushHelper init, isMainProcess = $isMainProcess" }
        if (isMainProcess) {
            NoticeUtils.setEnabled(false)
            launchInit(context)
            AccountManager.addListener(object : AccountListener {
                // A login reruns the full setup, so the new user's id is bound once registration
                // succeeds again.
                override fun onLogin(loginFrom: LoginSource, uid: Long) {
                    launchInit(context)
                }

                override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                    // If the logout carries no user info, no alias is deleted.
                    logoutUserInfo?.let {
                        updateAlias(context, false, logoutUserInfo.userId.toString())
                    }
                }
            })
        }
    }

    /**
     * Forwards to PushAgent.onAppStart; nothing here requires init to have run first.
     */
    fun notifyAppStart(context: Context) {
        PushAgent.getInstance(context).onAppStart()
    }
}
