/*
 * Wires account handling into the app. On init it registers a login/logout listener and gives
 * AccountManager a delegate that supplies the dispatcher, channel value, HTTP client, logger and
 * one-key login UI. Accounts are activated only after privacy consent is granted. Logout turns
 * into delayed toasts, an analytics event and a jump back to the main screen, and login starts the
 * IM session. The UI provider sets the UMVerify auth page config and click listener in
 * configureAuth, then showLoginPage restyles the SDK views it finds in the activity's content view
 * and makes a login tap wait for the privacy checkbox.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.scaffold.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.view.UMAuthUIConfig
import org.json.JSONObject

class AccountModule : AppModule {

    /**
     * Always reports enabled, so this module never opts out of init.
     */
    override fun isEnabled() = true

    override fun preInit(application: Application) {
        super.preInit(application)
    }

    /**
     * The listener and delegate are installed before activation so AccountManager has both when it
     * starts. Activation itself is deferred until PrivacyController reports consent.
     */
    override fun init(application: Application) {
        AccountManager.addListener(AccountStateListener())
        AccountManager.setSdkDelegate(AuthSdkDelegate(application))

        PrivacyController.runWhenGranted {
            AccountManager.activate()
        }
    }

    /**
     * Receives AccountManager's login and logout callbacks and turns them into user feedback,
     * analytics, logs and navigation.
     */
    class AccountStateListener : AccountListener {
        /**
         * Only TokenExpired, LogOff and EaseReplaced show a toast. Every reason still sends
         * analytics, logs, and may relaunch the main screen.
         */
        override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
            if (logoutFrom == LogoutReason.TokenExpired) {
                // The toast is posted one second later on the main handler, so it shows after the
                // main activity launch below has been started.
                ThreadUtils.mainHandler.postDelayed({
                    ContextUtils.toastResource(R.string.user_login_expired)
                }, 1000L)
            }
            if (logoutFrom == LogoutReason.LogOff) {
                ThreadUtils.mainHandler.postDelayed({
                    ContextUtils.toastResource(R.string.user_logoff_succeed)
                }, 1000L)
            }
            if (logoutFrom == LogoutReason.EaseReplaced) {
                ThreadUtils.mainHandler.postDelayed({
                    ContextUtils.toastResource(R.string.user_logout_by_ease_replaced)
                }, 1000L)
            }
            // The when is used as a value, so it must cover every LogoutReason. A new reason will
            // not compile until it gets a code here, for example Manual sends logginoff_type 2.
            AnalyticsEvent(
                "login_status", mapOf(
                    "logginoff_type" to when (logoutFrom) {
                        LogoutReason.Manual -> 2
                        LogoutReason.TokenExpired -> 1
                        LogoutReason.LogOff -> 3
                        LogoutReason.UserInfoInvalid -> 4
                        LogoutReason.EaseReplaced -> 5
                    }
                )
            ).send()
            Logger2.log("Account", ReportConfig(uploadToEM = true)) { "User logout:$logoutFrom user:$logoutUserInfo" }
            // With no resumed activity, nothing is launched and only the toast, event and log take
            // effect.
            val backActivity = AppFrontBackHelper.getResumedActivity()
            if (backActivity != null) {
                // Compares against the activity name from the first registered
                // ActivityNameProvider. When the resumed activity is that one, the main screen is
                // not started, which the log calls the splash period.
                if (backActivity.javaClass.name == ServiceLocator.getFirst<ActivityNameProvider>()
                        .activityName
                ) {
                    Logger2.log("Account", ReportConfig(uploadToEM = true)) { "Skip logout launch Main when splash period." }
                } else {
                    // The extra tells the main activity that it was opened by a logout.
                    GlowRouter.startMainActivity(backActivity) {
                        putExtra(
                            "JUMP_TO_MAIN_FROM", "JUMP_TO_MAIN_FROM_LOGOUT"
                        )
                    }
                }
            }
        }

        /**
         * Logs the login and then starts the IM session for the new user.
         */
        override fun onLogin(loginFrom: LoginSource, uid: Long) {
            Logger2.log("Account", ReportConfig(uploadToEM = true)) { "User login:$loginFrom uid:$uid" }
            // The signed-in user's IM account (from the login result) logs in to IM.
            if (!ImConversationManager.isInitialized()) {
                // The IM manager must be initialized before loginCurrentUser, so a login that
                // comes before any other init does it here with the application from AppHolder.
                ImConversationManager.init2(AppHolder.instance.application)
            }
            ImConversationManager.loginCurrentUser("app_login")
        }
    }

    /**
     * Supplies AccountManager with everything it needs from the host app: dispatcher, channel
     * value, HTTP transport, log sink and login UI.
     */
    class AuthSdkDelegate(override val application: Application) : AccountDependency {

        override val scope = AsyncHandlers.primaryDispatcher

        /**
         * A getter, so the Android ID is fetched from PrivacyController on each read rather than
         * cached.
         */
        override val channel: String
            get() = PrivacyController.getAndroidId()

        /**
         * Each delegate creates its own HttpRequester and OneKeyLoginUiProvider.
         */
        override val api = HttpRequester()

        override val uiProvider = OneKeyLoginUiProvider()

        /**
         * Maps android.util.Log priorities onto Logger2. Any other level, such as VERBOSE or
         * ASSERT, is dropped silently.
         */
        override fun log(level: Int, tag: String, msg: String) {
            when (level) {
                Log.DEBUG -> Logger2.debug(tag) { msg }
                Log.INFO -> Logger2.info(tag) { msg }
                Log.WARN -> Logger2.warn(tag) { msg }
                Log.ERROR -> Logger2.error(tag) { msg }
            }
        }

        class HttpRequester : ApiClient2 {
            override val gson: Gson = GsonProvider.createGson()

            /**
             * Posts data as a JSON body with no extra headers, and query values are converted with
             * toString. The raw body is returned when it is a String, otherwise null. Any
             * exception is printed and also yields null, so callers cannot tell a failed call from
             * a non-string body.
             */
            override fun request(url: String?, queryMap: Map<String, Any>?, data: JsonObject): String? {
                val headers = emptyMap<String, String>()
                return try {
                    NetworkManager.api.postJson(url,
                        queryMap?.mapValues { it.value.toString() },
                        data,
                        headers).execute().run {
                        val body = body()
                        // Every response, successful or not, is passed to the shared response
                        // handler before the body is returned.
                        NetworkManager.responseHandler.recordResponse(this)
                        if (String::class == String::class) {
                            body as? String
                        } else {
                            NetworkManager.gson.fromJson<String>(body, object : TypeToken<String>() {}.type)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        class OneKeyLoginUiProvider : UiProvider {
            /**
             * Holds the same literal as the companion constant encryptedConfig, so a change to one
             * must also be made to the other.
             */
            override val encryptedConfig: String =
                "8u2bEuBmsj7BFZXfhE8qnybpTzvGulvoRH85O49o+lFIHSLj9tkeguf1gtw8URwp7jSQJWmqOcvNFbMEHIf5e+k+Ez9Olxljos++MUt0ZFsPKR+GKxYRfhmmP8WIb89mVlg5gFdQ1EKUVgNBCaehWoWnMCIfU5vkYeIjkFsPCNz1Renpk/BY4gBtK+FFFTCWT5lZ8P8g69+/0p8mZwqbAJqZpX7qMjj1VQwCgpuokJXonqQNRu324ekVUs5h78Ow7hnoYHeWO6YrEpB3qXVHWXlcPk+y/VLfL1QANcShM71krfqTzBv6aA=="

            /**
             * Called with the SDK's auth activity. It disables the enter animation, sends a
             * page_view event, makes the window transparent with a light status bar, and then
             * restyles the SDK's views in place.
             */
            override fun showLoginPage(activity: Activity, listener: LoginCallback?) {
                activity.overridePendingTransition(0, 0)
                AnalyticsEvent(
                    "page_view", mapOf(
                        "type" to "page_view", "event_page" to "onekey_login_page"
                    )
                ).send()
                ActivityWindowUtils.setupTransparentMode(activity)
                ActivityWindowUtils.setLightStatusBar(activity)
                val contentView = ActivityWindowUtils.contentView(activity)
                val loginView = activity.layoutInflater.inflate(
                    R.layout.account_one_key_login_layout, contentView as ViewGroup, false
                )
                // Inserted at index 0, so the inflated background layout sits beneath the views
                // the SDK has already added.
                contentView.addView(loginView, 0)

                // The label goes into the first RelativeLayout found and is placed above the
                // number view, centered horizontally. Without a RelativeLayout the label is
                // skipped.
                contentView.findViewOfType(RelativeLayout::class)?.let { layout ->
                    val otherPhoneLoginTv = TextView(activity)
                    otherPhoneLoginTv.layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ABOVE, R.id.authsdk_number_view)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    otherPhoneLoginTv.setMarginTop(DisplayUtils.intDpToPx(8))
                    otherPhoneLoginTv.setTextSize(16f)
                    otherPhoneLoginTv.setTextColor(ContextUtils.getColor(R.color.c1_60))
                    otherPhoneLoginTv.setText(R.string.login_with_local_number)
                    layout.addView(otherPhoneLoginTv)
                }

                // Derived from screen height, for example with 2400 px height at density 3: (2400
                // - 900 - 420) / 2 = 540 px.
                val logoMarginLeft =
                    (ContextUtils.getScreenRealHeight(activity) - DisplayUtils.intDpToPx(300) - DisplayUtils.intDpToPx(
                        140
                    )) / 2
                loginView.findViewById<View>(R.id.oneKeyLoginIcIv)
                    .setMarginLeft(logoMarginLeft)

                //其他手机登录
                val switchAccountTv = contentView.findViewById<TextView>(R.id.authsdk_switch_view)
                // The SDK's switch-account text view becomes a full-width 44dp button, laid out
                // below the login button.
                switchAccountTv.setBackgroundResource(R.drawable.account_other_login_btn_bg)
                switchAccountTv.gravity = Gravity.CENTER
                switchAccountTv.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxRounded(44f)
                ).apply {
                    addRule(RelativeLayout.BELOW, R.id.authsdk_login_view)
                }
                // The negative top margin lifts it 142dp above the spot that the BELOW rule would
                // give it, with 32dp side insets.
                switchAccountTv.setMargins(
                    top = DisplayUtils.dpToPxRounded(-142f),
                    left = DisplayUtils.dpToPxRounded(32f),
                    right = DisplayUtils.dpToPxRounded(32f),
                    bottom = 0,
                )

                //隐私政策
                contentView.findViewById<FrameLayout>(R.id.authsdk_checkbox_view).let { checkboxFL ->
                    checkboxFL.setPaddingRight(DisplayUtils.intDpToPx(1))
                    // The checkbox container becomes a 40dp square, a larger touch area, while its
                    // first child is shrunk to 14dp.
                    checkboxFL.setPaddingTop(DisplayUtils.intDpToPx(2))
                    checkboxFL.setWidth(DisplayUtils.intDpToPx(40))
                    checkboxFL.setHeight(DisplayUtils.intDpToPx(40))
                    checkboxFL.getChildAt(0)?.setWidth(DisplayUtils.intDpToPx(14))
                    checkboxFL.getChildAt(0)?.setHeight(DisplayUtils.intDpToPx(14))
                }
                // The protocol block is rebuilt to full width below the switch button. The extra
                // 16dp on the right margin adds to the 42dp inset.
                contentView.findViewById<View>(R.id.authsdk_protocol_view).let { protocolWrapper ->
                    protocolWrapper.layoutParams = RelativeLayout.LayoutParams(
                        protocolWrapper.layoutParams
                    ).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        addRule(RelativeLayout.BELOW, R.id.authsdk_switch_view)
                    }
                    protocolWrapper.setMargins(
                        left = DisplayUtils.dpToPxRounded(32f),
                        right = DisplayUtils.dpToPxRounded(42f) + DisplayUtils.intDpToPx(16),
                        top = DisplayUtils.dpToPxRounded(40f),
                        bottom = 0
                    )

                    // Bolds three 《…》 pairs in order, and each search starts just past the
                    // previous 》. For example, with "x《A》y《B》z《C》" the spans are 1–4, 5–8 and
                    // 9–12. The text must hold three pairs, or indexOf returns -1 and setSpan
                    // rejects the range. The brackets match the vendor prefix and suffix set in
                    // configureAuth.
                    protocolWrapper.findViewOfType(TextView::class)
                        ?.let { protocolText ->
                            protocolText.includeFontPadding = false
                            //富文本处理
                            val stringBuilder = SpannableStringBuilder(
                                protocolText.text
                            )
                            //设置加粗
                            stringBuilder.setSpan(
                                StyleSpan(Typeface.BOLD),
                                stringBuilder.indexOf("《"),
                                stringBuilder.indexOf("》") + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val index1 = stringBuilder.indexOf("》") + 1
                            stringBuilder.setSpan(
                                StyleSpan(Typeface.BOLD),
                                stringBuilder.indexOf("《", index1),
                                stringBuilder.indexOf("》", index1) + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val index2 = stringBuilder.indexOf("》", index1) + 1
                            stringBuilder.setSpan(
                                StyleSpan(Typeface.BOLD),
                                stringBuilder.indexOf("《", index2),
                                stringBuilder.indexOf("》", index2) + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            protocolText.text = stringBuilder
                        }
                }
                // Opens the other login page with the resumed activity. The !! throws if no
                // activity is resumed at click time.
                contentView.findViewById<View>(R.id.authsdk_switch_view).setOnClickListener {
                    listener?.launchOtherLoginPage(
                        false, AppFrontBackHelper.getResumedActivity()!!
                    )
                }
            }

            /**
             * Must run before the auth page is shown, since showLoginPage looks up views that this
             * config produces.
             */
            override fun configureAuth(helper: UMVerifyHelper) {
                // The names come from string resources and the links from the current app setting,
                // so the links are read each time the auth UI is configured.
                val userServerProtocol =
                    ContextUtils.getString(R.string.user_service_contract) to ServiceLocator.getFirst<UserService>().getAppSetting().userPolicyLink
                val userPrivacyProtocol =
                    ContextUtils.getString(R.string.user_privacy_contract) to ServiceLocator.getFirst<UserService>().getAppSetting().privacyPolicyLink

                val uiConfig = UMAuthUIConfig.Builder().setNavHidden(true).setSloganHidden(true)
                    .setNumberSizeDp(24)
                    .setNumberColor(ContextUtils.getColor(R.color.c1)).setNumFieldOffsetY_B(234)
                    .setLogBtnBackgroundDrawable(
                        ContextUtils.getDrawable(R.drawable.common_btn_bg_new)
                    ).setLogBtnOffsetY_B(158)
                    .setLogBtnText(ContextUtils.getString(R.string.one_key_login)).setLogBtnHeight(44)
                    .setLogBtnTextSizeDp(16).setLogBtnMarginLeftAndRight(32)
                    .setSwitchAccText(ContextUtils.getString(R.string.other_phone_login))
                    .setSwitchAccTextSizeDp(16)
                    .setSwitchAccTextColor(ContextUtils.getColor(R.color.c1))
                    .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》").setPrivacyTextSizeDp(12)
                    .setAppPrivacyColor(
                        ContextUtils.getColor(R.color.c1_50), ContextUtils.getColor(R.color.c1)
                    ).setAppPrivacyOne(
                        userServerProtocol.first, userServerProtocol.second
                    ).setAppPrivacyTwo(
                        userPrivacyProtocol.first, userPrivacyProtocol.second
                    ).setUncheckedImgDrawable(
                        ContextUtils.getDrawable(R.drawable.common_unchecked_ic)?.apply {
                            // Bounds are set explicitly so both checkbox images draw at 12dp
                            // whatever their intrinsic size.
                            setBounds(
                                0, 0, DisplayUtils.intDpToPx(12), DisplayUtils.intDpToPx(12)
                            )
                        }
                    ).setCheckedImgDrawable(
                        ContextUtils.getDrawable(R.drawable.common_checked_ic)?.apply {
                            setBounds(0, 0, DisplayUtils.intDpToPx(12), DisplayUtils.intDpToPx(12))
                        }
                    ).setWebNavColor(Color.BLACK).setWebNavTextColor(Color.WHITE)
                    .setLogBtnToastHidden(true).create()
                helper.setAuthUIConfig(uiConfig)
                // A single shared object serves as the click listener, and it looks up the
                // activity on each click instead of holding one.
                helper.setUIClickListener(OneKeyClickListener)
            }

            /**
             * Handles only click code "700002". When the SDK reports the privacy box unchecked, it
             * shows a confirm dialog before continuing.
             */
            object OneKeyClickListener : UMAuthUIControlClickListener {
                override fun onClick(code: String?, context: Context?, json: String?) {
                    Logger2.debug("OneKeyLogin") { "context:$context code:$code $json" }
                    // No resumed activity means there is nothing to attach a dialog to, so the
                    // click is ignored.
                    val activity = AppFrontBackHelper.getResumedActivity() ?: return
                    if (code == "700002") {
                        AnalyticsEvent(
                            "onekey_login_click", mapOf(
                                "type" to "element_click", "event_page" to "onekey_login_page"
                            )
                        ).send()
                        // JSON parsing and dialog creation run inside runSafely, which covers
                        // input that is null or not valid JSON.
                        ContextUtils.runSafely {
                            // optBoolean gives false when isChecked is absent, so a missing flag
                            // also opens the dialog.
                            if (JSONObject(json).optBoolean("isChecked").not()) {
                                val protocolText = ActivityWindowUtils.contentView(activity)
                                    ?.findViewById<View>(R.id.authsdk_protocol_view)
                                    ?.findViewOfType(TextView::class)?.text
                                // The subtitle reuses the bolded protocol text from showLoginPage,
                                // so the dialog shows the same agreement names.
                                BottomConfirmDialog(activity).setRightText(
                                    ContextUtils.getString(R.string.user_login_privacy_dialog_ok)
                                ).setLeftVisible(true)
                                    .setTitle(ContextUtils.getString(R.string.user_login_privacy_dialog_title))
                                    .setSubTitle(protocolText).setOnButtonClick { dialog, agree ->
                                        if (agree) {
                                            AnalyticsEvent(
                                                "agree_on_click", mapOf(
                                                    "type" to "element_click",
                                                    "event_page" to "onekey_login_page"
                                                )
                                            ).send()
                                        }
                                        // The first CheckBox in the content view is set to match
                                        // the choice, so declining leaves it unchecked.
                                        ActivityWindowUtils.contentView(activity)?.let { content ->
                                            content.findViewOfType(
                                                CheckBox::class
                                            )?.apply { isChecked = agree }
                                        }
                                        dialog.dismiss()
                                        // Either button re-clicks the login view after dismissing,
                                        // so a login tap resumes with the updated checkbox state.
                                        ActivityWindowUtils.contentView(activity)
                                            ?.findViewById<View>(R.id.authsdk_login_view)
                                            ?.performClick()
                                    }.show()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Same literal as OneKeyLoginUiProvider.encryptedConfig, exposed as a compile-time
         * constant on the module.
         */
        const val encryptedConfig =
            "8u2bEuBmsj7BFZXfhE8qnybpTzvGulvoRH85O49o+lFIHSLj9tkeguf1gtw8URwp7jSQJWmqOcvNFbMEHIf5e+k+Ez9Olxljos++MUt0ZFsPKR+GKxYRfhmmP8WIb89mVlg5gFdQ1EKUVgNBCaehWoWnMCIfU5vkYeIjkFsPCNz1Renpk/BY4gBtK+FFFTCWT5lZ8P8g69+/0p8mZwqbAJqZpX7qMjj1VQwCgpuokJXonqQNRu324ekVUs5h78Ow7hnoYHeWO6YrEpB3qXVHWXlcPk+y/VLfL1QANcShM71krfqTzBv6aA=="
    }

}
