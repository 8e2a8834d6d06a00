/*
 * Gates splash advertising on the TTAdSdk initialization result and on login state, loads a splash
 * ad into a caller's container, and overlays a countdown skip control. init must run first: it
 * starts SDK initialization and, once a user is logged in, loads ad config through AdRepository.
 * That config may register a foreground listener that relaunches SplashAdActivity. requestSplashAd
 * waits for the SDK result through a callback queue and checks the config's channel. It reports
 * load failures and success through onSplashAdLoaded, then reports the end of display as Skip,
 * Timeout or Click. The two init flags and the callback list are state shared between the SDK's
 * init callback and pending requests.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.business.ad.impl.R
import com.garsaren.glow.business.ad.impl.splash.SplashAdActivity
import com.garsaren.glow.common.bean.ad.AdBean
import com.garsaren.glow.common.util.AppFrontBackHelper
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 广告管理类
 */
object SplashAdManager {

    const val TAG = "Ad"
    private const val APP_ID = "YOUR_APP_ID"

    private const val SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID"

    //其他广告位
    private const val ALT_APP_ID_1 = "YOUR_ALT_APP_ID"
    private const val ALT_CODE_ID_1 = "YOUR_ALT_CODE_ID"

    /**
     * Load timeout in milliseconds passed to loadSplashAd; it is separate from the on-screen
     * countdown built by buildSkipView.
     */
    private const val SPLASH_TIMEOUT_MS = 3500

    /**
     * Set once the SDK init callback fires, on success or failure; getSdkCallback reads it to
     * decide whether to run a block now or queue it.
     */
    private var sdkInitFinished = false

    /**
     * Meaningful only after sdkInitFinished is true; it stays false after a failed init.
     */
    private var sdkInitSuccess = false

    /**
     * Requests that arrive before init finishes wait here; the copy-on-write list lets each entry
     * remove itself while notifySdkInitResult is iterating.
     */
    private val sdkInitCallbackList = CopyOnWriteArrayList<SdkInitCallback>()

    /**
     * Added only by registerAppStatusListenerIfNeed and removed on logout. Each return to the
     * foreground opens SplashAdActivity over the current activity, except over the activity named
     * by ActivityNameProvider or over SplashAdActivity itself, so the splash does not open over
     * itself.
     */
    private val appFrontListener = object : AppFrontBackHelper.AppStatusListener {

        override fun onForeground(activity: Activity) {
            AppLogger.e(TAG) { "Ad onFront $activity" }
            val activityName = activity.javaClass.name
            if (activityName == ServiceLocator.getFirst(ActivityNameProvider::class.java).activityName) {
                return
            }
            if (activityName == SplashAdActivity::class.java.name) {
                return
            }
            SplashAdActivity.start(activity)
        }
    }

    /**
     * Builds the top-end skip button with a once-per-second countdown; a click reports Skip, and
     * reaching zero reports Timeout, both to the same listener.
     */
    private fun buildSkipView(
        ctx: Context,
        adBean: AdBean?,
        callback: SplashAdListener
    ): View {
        val binding = SkipLayoutBinding.inflate(LayoutInflater.from(ctx))
        // Countdown length in whole seconds, truncated: a missing AdBean gives 3000 ms, so 3; a
        // value of 4500 ms would give 4.
        val second = ((adBean?.skipWaitValue ?: 3000L) / 1000).toInt()
        // One timer per skip view; it is cancelled on click, on detach and when the count reaches
        // zero.
        val cdTimerTask = Timer()
        binding.skipTv.text = "${getString(R.string.skip)} $second"
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        // Places the button below the status bar so the status bar does not cover it.
        binding.root.setMarginTop(ctx.getStatusBarHeight() + 4.dp)
        binding.root.setMarginEnd(12.dp)
        binding.root.layoutGravity = Gravity.TOP or Gravity.END
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                runSafely {
                    cdTimerTask.cancel()
                }
            }
        })

        binding.skipTv.setOnClickListener {
            runSafely {
                cdTimerTask.cancel()
            }
            callback.onSplashAdDisplayEnd(SplashAdEventType.Skip)
        }
        // 倒计时
        var second2 = second
        // The timer thread only posts work; every view read and write happens on the view's own
        // thread.
        cdTimerTask.schedule(object : TimerTask() {
            override fun run() {
                binding.root.post {
                    // A tick that lands while the view is detached returns before the decrement,
                    // so the count pauses. Once attached, a 3-second count shows 3, 2 and 1 on the
                    // first three ticks. The fourth tick finds zero, reports Timeout and then
                    // shows 0.
                    if (!binding.root.isAttachedToWindow) return@post
                    if (second2 == 0) {
                        runSafely {
                            cdTimerTask.cancel()
                        }
                        callback.onSplashAdDisplayEnd(SplashAdEventType.Timeout)
                    }
                    binding.skipTv.text = "${getString(R.string.skip)} $second2"
                    second2--
                }
            }
        }, 0, 1000)
        return binding.root
    }

    /**
     * Starts SDK initialization asynchronously; the result arrives in the InitCallback, which sets
     * the flags before flushing the queued requests.
     */
    private fun initSdk(context: Context) {
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(APP_ID)
                // 用于设置 TextureView,SurfaceView 播放视频
                .useTextureView(true)
                .appName("Glow_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(object : TTCustomController() {
                    // 设置支持OAID
                    override fun getDevOaid(): String {
                        // Supplies the OAID from PrivacyController to the SDK through the custom
                        // controller.
                        return PrivacyController.getOaid()
                    }
                })
                .build(),
            object : TTAdSdk.InitCallback {
                override fun success() {
                    AppLogger.e(TAG) { "Init Ad SDK success" }
                    // The flags are set before notifying. A request that checks sdkInitFinished
                    // afterwards therefore runs directly instead of joining a list that has
                    // already been flushed.
                    sdkInitSuccess = true
                    sdkInitFinished = true
                    notifySdkInitResult(true)
                }

                override fun fail(code: Int, message: String?) {
                    AppLogger.e(TAG) { "Init Ad SDK failed" }
                    // A failed init still marks initialization as finished, so later requests get
                    // an immediate failed load instead of waiting.
                    sdkInitFinished = true
                    notifySdkInitResult(false)
                }
            }
        )
    }

    /**
     * Loads ad configuration and, depending on it, adds the foreground listener; it runs at init
     * when a user is already logged in, and on each login.
     */
    private fun refreshAdState() {
        AdRepository.initialize()
        registerAppStatusListenerIfNeed()
    }

    /**
     * Must run before requestSplashAd: until the SDK init callback fires, requests stay queued in
     * sdkInitCallbackList.
     */
    fun init(context: Context) {
        initSdk(context)

        val callback = object : AccountListener {
            override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                AppLogger.e(TAG) { "initAd onLogout" }
                // Logout stops the foreground splash behaviour and clears the cached ad data.
                AppFrontBackHelper.instance.removeAppStatusListener(appFrontListener)
                AdRepository.clearCache()
            }

            override fun onLogin(loginFrom: LoginSource, uid: Long) {
                AppLogger.e(TAG) { "initAd onLogin" }
                refreshAdState()
            }
        }

        val accountManager = AccountManager

        // The current login state is handled here; the listener added below covers only later
        // login and logout events.
        if (accountManager.isLoggedIn()) {
            AppLogger.e(TAG) { "initAd isLogin=true" }
            refreshAdState()
        }

        accountManager.addListener(callback)
    }

    private fun registerAppStatusListenerIfNeed() {
        // Only configs whose load ways include the SWITCH code show a splash on return to the
        // foreground; a null config or a null list skips registration.
        if (AdRepository.splashAd?.appLoadWaysValue?.contains(AdSwitchType.SWITCH.code) == true) {
            AppFrontBackHelper.instance.addAppStatusListener(appFrontListener)
        }
    }

    /**
     * When init is done, runs block at once with the stored result; otherwise it wraps block in a
     * one-shot callback that removes itself after running.
     */
    private fun getSdkCallback(block: (Boolean) -> Unit) {
        if (sdkInitFinished) {
            block(sdkInitSuccess)
        } else {
            sdkInitCallbackList.add(object : SdkInitCallback {
                override fun onSuccess(success: Boolean) {
                    block(success)
                    sdkInitCallbackList.remove(this)
                }
            })
        }
    }

    private fun notifySdkInitResult(success: Boolean) {
        // Iterates a snapshot, so the self-removal inside each callback does not disturb the loop.
        sdkInitCallbackList.forEach { it.onSuccess(success) }
    }


    /**
     * Reports false with a null view when there is no config, when SDK init failed, when the
     * channel is not CHUAN_SHAN_JIA, or when loading or rendering fails. Only a rendered splash
     * view is reported as true.
     */
    fun requestSplashAd(info: SplashAdCreateInfo, result: SplashAdListener) {
        AppLogger.e(TAG) { "request Splash Ad $info" }
        val adBean = AdRepository.splashAd
        // Start time for the render duration logged in onSplashRenderSuccess.
        val startTS = System.currentTimeMillis()
        if (adBean == null) {
            AppLogger.e(TAG) { "request Splash Ad not available AdBean" }
            // With no config, the AdBean argument is also null, unlike in the later failure
            // reports.
            result.onSplashAdLoaded(null, null, false)
            return
        }
        getSdkCallback { success ->
            if (!success) {
                result.onSplashAdLoaded(null, adBean, false)
                return@getSdkCallback
            }
            if (adBean.channelValue != ActivityType.CHUAN_SHAN_JIA.code) {
                AppLogger.e(TAG) { "request Splash Ad channel not support ${adBean.channelValue}" }
                result.onSplashAdLoaded(null, adBean, false)
                return@getSdkCallback
            }
            // The slot uses the container's size twice: raw pixels for the accepted image size and
            // dp for the accepted express view size.
            val adNative = TTAdSdk.getAdManager().createAdNative(info.activity)
            val container = info.containerView
            val slot: AdSlot =
                AdSlot.Builder()
                    .setCodeId(SPLASH_CODE_ID)
                    .setImageAcceptedSize(container.width, container.height)
                    .setExpressViewAcceptedSize(
                        container.width.px2dp(),
                        container.height.px2dp()
                    )
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build()
            adNative.loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
                // Ensures that a repeated render-success callback adds and counts the ad only
                // once.
                var adShown = false
                override fun onSplashLoadFail(error: CSJAdError?) {
                    result.onSplashAdLoaded(null, adBean, false)
                }

                override fun onSplashLoadSuccess() {
                    AppLogger.e(TAG) { "TTAdNative onSplashLoadSuccess" }
                }

                override fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?) {
                    result.onSplashAdLoaded(null, adBean, false)
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    AppLogger.e(TAG) { "TTAdNative onSplashRenderSuccess duration:${System.currentTimeMillis() - startTS}" }
                    val splashView = ad?.splashView
                    if (splashView == null) {
                        AppLogger.e(TAG) { "TTAdNative onSplashRenderSuccess ad = null" }
                        result.onSplashAdLoaded(null, adBean, false)
                        return
                    }
                    if (adShown) {
                        return
                    }
                    adShown = true
                    // Counted only after a non-null splash view has been confirmed, and before it
                    // is added to the container.
                    AdRepository.splashDailyShowCount += 1
                    // Hides the SDK's own skip button, because buildSkipView adds one with its own
                    // countdown.
                    ad.hideSkipButton()
                    container.addView(splashView)
                    val skipView = buildSkipView(info.activity, adBean, result)
                    container.addView(skipView)
                    // Forces visibility on, so a container the caller had hidden still shows the
                    // ad.
                    if (container.visibility != View.VISIBLE) {
                        container.visibility = View.VISIBLE
                    }
                    result.onSplashAdLoaded(splashView, adBean, true)
                    // Only clicks end the display here; show and close events are ignored, so
                    // otherwise the end comes from the skip view as Skip or Timeout.
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(splashAd: CSJSplashAd?) {}

                        override fun onSplashAdClick(splashAd: CSJSplashAd?) {
                            result.onSplashAdDisplayEnd(SplashAdEventType.Click)
                        }

                        override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {}

                    })
                }
            }, SPLASH_TIMEOUT_MS)
        }
    }
}
