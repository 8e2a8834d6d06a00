/*
 * Opens a web page screen: start packs the url, title and transparency flag into one Bundle under
 * literal keys, and createFragment passes that Bundle to WebFragment.newInstance. After closing
 * this screen, finish calls startMainFrom with an exit marker.
 */
package com.garsaren.glow.business.web.impl.ui

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.WebFragment
import unnamed.startMainFrom

class WebActivity : ContainerActivity<WebFragment>() {

    companion object Launcher {

        /**
         * @param context 上下文
         * @param url web url
         * @param title web title
         * @param transparent 是否透明背景
         */
        fun start(context: Context, url: String, title: String, transparent: Boolean = false) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(
                    "ARGUMENTS_KEY", bundleOf(
                        "URL_PARAM_KEY" to url,
                        "TITLE_PARAM_KEY" to title,
                        "TRANSPARENT_PARAM_KEY" to transparent
                    )
                )
            })
        }
    }

    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    override fun finish() {
        super.finish()
        startMainFrom(this, "JUMP_TO_MAIN_FROM_WEB_EXIT")
    }

    override fun createFragment(): WebFragment {
        // getBundleExtra returns null if the activity was started without ARGUMENTS_KEY, and
        // newInstance then receives that null.
        return WebFragment.newInstance(intent.getBundleExtra("ARGUMENTS_KEY"))
    }
}
