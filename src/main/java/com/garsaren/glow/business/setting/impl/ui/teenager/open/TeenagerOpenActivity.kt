/*
 * Declares a ContainerActivity for TeenagerOpenFragment with its title and back flags on, plus a
 * start helper that needs a non-null context, unlike the close and find-password launchers.
 */
package com.garsaren.glow.business.setting.impl.ui.teenager.open

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.TeenagerOpenFragment

internal class TeenagerOpenActivity : ContainerActivity<TeenagerOpenFragment>() {
    override val showTitle = true
    override val showBack = true

    override fun createFragment() = TeenagerOpenFragment()

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TeenagerOpenActivity::class.java))
        }
    }
}
