/*
 * Shows a splash ad in a translucent activity by asking the first registered SplashAdLoader to
 * load it into the adContainer frame, then reacting to the listener's callbacks. A failed load
 * closes the screen at once, while a successful one only sends a view event. When the display
 * ends, Skip closes immediately and Timeout closes only if there was no click and the app is in
 * the foreground. In every other case the activity stays open until the next onResume, which
 * finishes it because adShown is already set.
 */
package com.garsaren.glow.business.ad.impl.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.garsaren.glow.business.ad.impl.R
import com.garsaren.glow.common.bean.ad.AdBean
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper

import unnamed.AnalyticsEvent
import unnamed.ActivityWindowUtils
import unnamed.Logger
import unnamed.MapUtils
import unnamed.ServiceLocator
import unnamed.SplashAdEventType
import unnamed.SplashAdCreateInfo
import unnamed.SplashAdListener
import unnamed.SplashAdLoader

internal class SplashAdActivity : BaseActivity() {

    // Set once the ad display has ended; the activity then closes on the next resume.
    private var adShown = false
    /**
     * Set by a Click callback so that a Timeout reported afterwards does not finish the activity
     * directly.
     */
    private var clicked = false

    override val isTranslucent = true

    companion object {
        const val TAG = "SplashAd"

        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SplashAdActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_splash_activity)
        showSplashAd()
    }

    /**
     * Handles the cases where the display ended without closing the screen. For example, after a
     * Click or a background Timeout, returning to this activity finishes it here.
     */
    override fun onResume() {
        super.onResume()
        if (adShown) {
            finish()
        }
    }

    private fun showSplashAd() {
        Logger.e(TAG) { "showSplashAd called" }
        // Posting defers the load until after onCreate returns, so the layout set above is
        // attached when the loader receives adContainer.
        ActivityWindowUtils.contentContainer(this).post {
            val container = findViewById<FrameLayout>(R.id.adContainer)
            ServiceLocator.getFirst(SplashAdLoader::class.java).loadSplashAd(
                SplashAdCreateInfo(this@SplashAdActivity, container),
                object : SplashAdListener {
                    override fun onSplashAdDisplayEnd(type: SplashAdEventType) {
                        Logger.e(TAG) { "onSplashAdDisplayEnd $type" }
                        // Set before the branch below, so every end type lets onResume close the
                        // screen later.
                        adShown = true
                        when (type) {
                            SplashAdEventType.Click -> {
                                clicked = true
                            }
                            SplashAdEventType.Skip -> {
                                finish()
                            }
                            SplashAdEventType.Timeout -> {
                                // A Timeout after a click, or while the app is in the background,
                                // leaves the activity open for onResume to finish.
                                if (!clicked && AppFrontBackHelper.instance.isInForeground) {
                                    finish()
                                }
                            }
                            else -> {
                                // do nothing
                            }
                        }
                        // Timeout is not a user action, so it sends no click event. Click reports
                        // type 2, and Skip or any other type reports 1.
                        if (type != SplashAdEventType.Timeout) {
                            AnalyticsEvent("splash_page_click", MapUtils.toMap(
                                "type" to "element_click",
                                "splash_page_click_type" to if (type == SplashAdEventType.Click) 2 else 1
                            )).send()
                        }
                    }

                    override fun onSplashAdLoaded(adView: View?, adBean: AdBean?, success: Boolean) {
                        // Any missing view or bean, or a false success flag, ends the splash
                        // without sending a view event.
                        if (adView == null || adBean == null || !success) {
                            finish()
                            return
                        }
                        Logger.e(TAG) { "show splash ad view" }
                        AnalyticsEvent("splash_page_view", MapUtils.toMap(
                            "type" to "element_view",
                            "splash_page_type" to adBean.channelValue,
                            "splash_page_id" to adBean.contentIdValue
                        )).send()
                    }
                })
        }
    }

    // Back is ignored while the splash ad is showing.
    override fun onBackPressed() {
    }
}
