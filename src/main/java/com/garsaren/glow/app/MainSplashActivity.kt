/*
 * Runs the app's splash screen, which on each resume either shows a privacy-consent dialog,
 * requests a splash ad, or moves on once the ad has ended. launchNextPage posts launchNextRunnable
 * on the content view. That runnable sends logged-in users to the home refresh handler and others
 * to the profile navigator. It also registers a lifecycle callback that finishes this activity
 * once it is invoked with a different activity. The flags privacyDialogShown, splashAdRequested,
 * adFinished and adClicked are shared by onResume and the ad callbacks, so a resume after an ad
 * click or the dialog picks up where the flow stopped.
 */
package com.garsaren.glow.app

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garsaren.glow.common.bean.ad.AdBean
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.tencent.mmkv.MMKV
import unnamed.AccountManager
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppConfig4
import unnamed.UserService
import unnamed.AppHolder
import unnamed.AppInitializer
import unnamed.CommonConfirmDialog
import unnamed.HomeActionHandler
import unnamed.PrimitiveMmkvDelegate
import unnamed.PrivacyController
import unnamed.ProfileNavigator
import unnamed.ServiceLocator
import unnamed.SplashAdCreateInfo
import unnamed.SplashAdEventType
import unnamed.SplashAdListener
import unnamed.SplashAdLoader
import unnamed.WebPageLauncher
import unnamed.contentContainer
import unnamed.contentView
import unnamed.dp
import unnamed.getScreenRealHeight
import unnamed.isSafe
import unnamed.registerLifecycleCallbacks
import unnamed.resColor
import unnamed.resString
import unnamed.runSafely
import unnamed.setMarginBottom
import unnamed.setMarginTop
import unnamed.setSize

class MainSplashActivity : BaseActivity() {

    companion object {
        private const val PRIVACY_DIALOG_KEY = "START_PRIVACY_DIALOG"
        private const val LOG_TAG = "MainSplash"
        /**
         * Persisted in the default MMKV store under PRIVACY_DIALOG_KEY. It defaults to true, so a
         * fresh install asks for consent, and is set to false once the user agrees.
         */
        private var startPrivacyDialog: Boolean by PrimitiveMmkvDelegate(
            Boolean::class,
            MMKV.defaultMMKV(),
            PRIVACY_DIALOG_KEY,
            true
        )
    }

    private val launchNextRunnable = Runnable {
        // The callback returns false while it sees this splash and true after finishing it for
        // another activity. The splash therefore closes only after navigation has produced a
        // different activity.
        registerLifecycleCallbacks { activity ->
            if (activity == this@MainSplashActivity) {
                false
            } else {
                AnalyticsTracker.log(LOG_TAG) { "launchNextPage finish $activity" }
                finish()
                true
            }
        }
        // Failures in either navigation service go to the crash monitor instead of propagating.
        // The lifecycle callback above stays registered either way.
        try {
            if (AccountManager.instance.isLoggedIn()) {
                ServiceLocator.getFirst(HomeActionHandler::class.java).onRefresh(this)
            } else {
                ServiceLocator.getFirst(ProfileNavigator::class.java).closeProfile(this)
            }
        } catch (ex: Exception) {
            AppConfig4.getInstance().monitorCrash?.reportCustomErr("", "custom_err", ex)
        }
    }

    private val fullScreen = true
    override val isTranslucent: Boolean
        get() = fullScreen

    /**
     * privacyDialogShown keeps the ad flow stopped while the dialog is up. splashAdRequested makes
     * the ad load once per instance. adFinished lets a later onResume continue navigation.
     * adClicked stops timeout navigation after the user tapped the ad.
     */
    private var privacyDialogShown = false
    private var splashAdRequested = false
    private var adFinished = false
    private var adClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_splash_activity)
        // On API 31+, the system splash exit listener copies the bottom margin and size of the
        // view at child index 1 onto mainSplashIv before hiding the system splash. runSafely wraps
        // the whole setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            runSafely {
                val splashScreen = splashScreen
                splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
                    val iconView = splashScreenViewProvider.getChildAt(1)
                    if (iconView != null) {
                        val lp = iconView.layoutParams as ViewGroup.MarginLayoutParams
                        findViewById<View>(R.id.mainSplashIv).setMarginBottom(lp.bottomMargin)
                        findViewById<View>(R.id.mainSplashIv).setSize(
                            width = lp.width,
                            height = lp.height
                        )
                    }
                    splashScreenViewProvider.visibility = View.GONE
                }
            }
        }
        // The top margin is half of what remains of the real screen height after subtracting
        // 300.dp and 140.dp. For example, a height of 2400 with those two summing to 1320 gives
        // 540.
        val marginTop =
            (getScreenRealHeight() - 300.dp - 140.dp) / 2
        findViewById<View>(R.id.logo).setMarginTop(marginTop)
        AppInitializer.start()
    }

    override fun onResume() {
        super.onResume()
        // The consent dialog takes priority. If an ad was already requested, navigation happens
        // only once it has ended, for example when returning after an ad click. Otherwise the ad
        // is requested now.
        if (!showPrivacyDialogIfNeeded(this)) {
            if (splashAdRequested) {
                if (adFinished) {
                    launchNextPage()
                }
            } else {
                showSplashAd()
            }
        }
    }

    private fun showPrivacyDialogIfNeeded(activity: Activity): Boolean {
        // Returning true while the dialog is open keeps onResume from starting the ad behind it.
        if (privacyDialogShown) {
            return true
        }
        // Logged-in users never get the dialog, and others get it only until startPrivacyDialog is
        // cleared.
        if (!AccountManager.instance.isLoggedIn() && startPrivacyDialog) {
            privacyDialogShown = true
            CommonConfirmDialog(activity).also { dialog ->
                dialog.setTitle(resString(R.string.welcome_use_glow))
                val description = SpannableStringBuilder.valueOf(
                    resString(R.string.must_agree_privacy_policy_to_start)
                )

                // The clickable range is found by searching the description for the privacy-policy
                // phrase string, so the description resource must contain that phrase verbatim.
                description.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                            context = activity,
                            url = ServiceLocator.getFirst<UserService>().getAppSetting().privacyPolicyLink,
                            title = resString(R.string.user_privacy_contract)
                        )
                    }

                    // The link color is set before super so the base span paints the text with it.
                    // Underline is cleared afterwards because the base ClickableSpan turns it on.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.linkColor = resColor(this@MainSplashActivity, R.color.c3)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }

                },
                    description.indexOf(resString(R.string.must_agree_glow_privacy_policy)),
                    description.indexOf(resString(R.string.must_agree_glow_privacy_policy)) +
                            resString(R.string.must_agree_glow_privacy_policy).length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                // Same construction as the privacy span, located by the user-policy phrase and
                // opening userPolicyLink.
                description.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                            context = activity,
                            url = ServiceLocator.getFirst<UserService>().getAppSetting().userPolicyLink,
                            title = resString(R.string.user_service_contract)
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.linkColor = resColor(this@MainSplashActivity, R.color.c3)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }

                },
                    description.indexOf(resString(R.string.must_agree_glow_user_policy)),
                    description.indexOf(resString(R.string.must_agree_glow_user_policy)) +
                            resString(R.string.must_agree_glow_user_policy).length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                dialog.setDescription(description, Gravity.START)
                dialog.setOkText(resString(R.string.agree))
                dialog.setCancelText(resString(R.string.exit))
                // Neither back nor outside taps close the dialog, so the two buttons are the only
                // ways out.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // false (exit) finishes the splash. true (agree) starts navigation, dismisses the
                // dialog, persists consent and clears privacyDialogShown.
                dialog.setOnButtonClickListener { action ->
                    if (!action) {
                        activity.finish()
                    } else {
                        launchNextPage()
                        dismiss()
                        // Persisting false means later launches skip the dialog entirely.
                        startPrivacyDialog = false
                        privacyDialogShown = false
                    }
                }
                dialog.show()
            }
            return true
        }
        return false
    }

    private var splashDelayEnabled = true

    /**
     * Reports consent to PrivacyController on every call, then reposts the navigation runnable. It
     * proceeds only when isSafe() passes and a content view exists.
     */
    private fun launchNextPage() {
        AnalyticsTracker.log(LOG_TAG) { "launchNextPage" }
        PrivacyController.onPrivacyGranted()
        if (isSafe()) {
            contentView()?.run {
                // Removing the pending runnable first means repeated calls, such as a skip
                // followed by a resume, schedule navigation only once.
                removeCallbacks(launchNextRunnable)
                // The delay is 1500 ms unless onSplashAdLoaded showed an ad view, in which case
                // navigation runs immediately.
                postDelayed(launchNextRunnable, if (splashDelayEnabled) 1500L else 0L)
            }
        }
    }

    private fun showSplashAd() {
        AnalyticsTracker.log(LOG_TAG) { "showSplashAd called" }
        splashAdRequested = true
        adFinished = false
        // Loading is posted to the content container's message queue rather than run directly
        // inside onResume.
        contentContainer().post {
            val adContainer = findViewById<FrameLayout>(R.id.mainAdContainer)
            ServiceLocator.getFirst(SplashAdLoader::class.java).loadSplashAd(
                createInfo = SplashAdCreateInfo(
                    activity = this,
                    containerView = adContainer
                ),
                callback = object : SplashAdListener {
                    override fun onSplashAdDisplayEnd(type: SplashAdEventType) {
                        AnalyticsTracker.log(LOG_TAG) { "onSplashAdDisplayEnd $type" }
                        // Every end event marks the ad finished, so a later onResume will
                        // navigate.
                        adFinished = true
                        when (type) {
                            // A click does not navigate here. onResume does it on return, because
                            // adFinished is already true.
                            SplashAdEventType.Click -> {
                                adClicked = true
                            }
                            SplashAdEventType.Timeout -> {
                                // A timeout navigates only when the ad was not clicked and the app
                                // is in the foreground. Otherwise the next onResume handles
                                // navigation.
                                if (!adClicked &&
                                    AppFrontBackHelper.instance.isInForeground
                                ) {
                                    launchNextPage()
                                }
                            }
                            SplashAdEventType.Skip -> {
                                launchNextPage()
                            }
                            else -> {
                            }
                        }
                        // Timeouts send no event. A Click sends splash_page_click_type 2 and any
                        // other type sends 1.
                        if (type != SplashAdEventType.Timeout) {
                            AnalyticsEvent(
                                "splash_page_click",
                                mapOf(
                                    "type" to "element_click",
                                    "splash_page_click_type" to if (type == SplashAdEventType.Click) {
                                        2
                                    } else {
                                        1
                                    }
                                )
                            ).send()
                        }
                    }

                    override fun onSplashAdLoaded(
                        adView: View?,
                        adBean: AdBean?,
                        blockJumpedToMainUI: Boolean
                    ) {
                        // Only a non-null view and bean with blockJumpedToMainUI set keeps the
                        // splash waiting for onSplashAdDisplayEnd, and it also drops the 1500 ms
                        // delay. Otherwise the ad counts as finished and navigation is scheduled
                        // with the usual delay.
                        if (adView != null && adBean != null &&
                            blockJumpedToMainUI
                        ) {
                            splashDelayEnabled = false
                            AnalyticsTracker.log(LOG_TAG) { "show splash ad view" }
                            AnalyticsEvent(
                                "splash_page_view",
                                mapOf(
                                    "type" to "element_view",
                                    "splash_page_type" to adBean.type,
                                    "splash_page_id" to adBean.id
                                )
                            ).send()
                        } else {
                            adFinished = true
                            launchNextPage()
                        }
                    }
                }
            )
        }
    }

}
