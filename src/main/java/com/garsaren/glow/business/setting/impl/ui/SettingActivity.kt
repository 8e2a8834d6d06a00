/*
 * Declares an activity built on ContainerActivity and typed to SettingFragment, with its title and
 * back flags on, a fixed page name, and a static start helper.
 */
package com.garsaren.glow.business.setting.impl.ui

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.SettingFragment

internal class SettingActivity : ContainerActivity<SettingFragment>() {
    override val showTitle = true
    override val showBack = true
    override val pageName = "setting_page"

    override fun createFragment() = SettingFragment()

    companion object Launcher {
        // Starts the activity with a plain explicit intent that carries no extras or flags.
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
