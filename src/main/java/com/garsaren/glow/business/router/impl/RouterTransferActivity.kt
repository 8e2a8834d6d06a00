/*
 * Routes an incoming link to its destination screen. The link comes either from the intent data or
 * from a bundle extra, and RouterHelper parses it into a Uri. The launch is reported, and then
 * RouterHelper.handleUriJump runs on lifecycleScope. A missing link, an unparseable Uri or a
 * failed jump is logged and falls back to the main activity. Those cases and a successful jump all
 * finish this activity. start sets AppLaunchReporter.shouldReportResume to true before launching,
 * and onCreate sets it back to false.
 */
package com.garsaren.glow.business.router.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.common.ui.activity.BaseActivity
import kotlinx.coroutines.launch
import unnamed.AppLaunchReporter
import unnamed.Logger2
import unnamed.NavigationKeys
import unnamed.ReportConfig
import unnamed.RouterHelper
import unnamed.fastMainScope
import unnamed.get
import unnamed.isValidLink
import unnamed.put
import unnamed.setStatusBarColor
import unnamed.startMainActivity

/**
 * 处理跳转流程的中转Activity - 接收link & bundle, 解析link得到Uri, 然后处理Uri
 *
 *  - 使用lifecycle, 在activity destroy时可以取消后续的handle操作.
 */
internal class RouterTransferActivity : BaseActivity() {

    /**
     * If the intent data is null or fails isValidLink, the jumpLinkKey value from the bundle is
     * used instead. That value is null when the bundle is missing.
     */
    private fun extractLink(intent: Intent): String? {
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA_KEY)
        // A valid link in the intent data takes precedence over the one stored in the bundle
        val dataLink = intent.data?.toString()
        return if (dataLink != null && isValidLink(dataLink)) {
            intent.data.toString()
        } else {
            bundle?.get(NavigationKeys.jumpLinkKey)
        }
    }

    private fun handleRouterTransfer() {
        val intent = intent

        val link = extractLink(intent)

        if (link == null) {
            Logger2.d(LOG_TAG, ReportConfig(uploadToEM = true)) {
                "link invalid"
            }
            launchMainFallback()
            return
        }

        val uri = RouterHelper.parseLink(link)

        if (uri == null) {
            Logger2.d(LOG_TAG, ReportConfig(uploadToEM = true)) {
                "uri invalid"
            }
            launchMainFallback()
            return
        }

        Logger2.d(LOG_TAG, ReportConfig(uploadToEM = true)) {
            "router uri:${uri}"
        }

        // Read again for reporting; the bundle can be null when the link came only from intent
        // data.
        val bundle = intent.getBundleExtra(BUNDLE_EXTRA_KEY)

        RouterHelper.reportAppLaunch(uri, bundle)

        lifecycleScope.launch(fastMainScope) {
            // The activity is finished only after a successful jump, so it stays open until
            // handling completes.
            val handleSucceed = RouterHelper.handleUriJump(this@RouterTransferActivity, uri)
            if (!handleSucceed) {
                Logger2.d(LOG_TAG, ReportConfig(uploadToEM = true)) {
                    "handle uri:${uri} failed"
                }
                launchMainFallback()
            } else {
                finish()
            }
        }
    }

    private fun launchMainFallback() {
        startMainActivity {
            putExtra("JUMP_TO_MAIN_FROM", "JUMP_TO_MAIN_FROM_ROUTER_FALLBACK")
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Undoes the true set by start, once this activity has been created.
        AppLaunchReporter.shouldReportResume = false

        setStatusBarColor(true)

        handleRouterTransfer()
    }

    companion object {
        const val LOG_TAG = "ROUTER"
        private const val BUNDLE_EXTRA_KEY = "ROUTER_BUNDLE"

        /**
         * Carries only the bundle; the link must already sit under jumpLinkKey, or arrive as
         * intent data, for extractLink to find it.
         */
        fun createIntent(context: Context, bundle: Bundle) = Intent(context, RouterTransferActivity::class.java).apply {
            putExtra(BUNDLE_EXTRA_KEY, bundle)
        }

        fun start(context: Context, link: String, bundle: Bundle) {
            AppLaunchReporter.shouldReportResume = true
            // Writes the link into the caller's own bundle before sending it.
            bundle.put(NavigationKeys.jumpLinkKey, link)
            context.startActivity(createIntent(context, bundle))
        }
    }
}
