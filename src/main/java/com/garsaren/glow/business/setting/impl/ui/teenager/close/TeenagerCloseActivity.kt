/*
 * Declares a ContainerActivity for TeenagerCloseFragment with its title and back flags on; its
 * start helper accepts a null context and then starts nothing.
 */
package com.garsaren.glow.business.setting.impl.ui.teenager.close

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.TeenagerCloseFragment

internal class TeenagerCloseActivity : ContainerActivity<TeenagerCloseFragment>() {
    override val showTitle = true
    override val showBack = true

    override fun createFragment() = TeenagerCloseFragment()

    companion object Launcher {
        fun start(context: Context?) {
            context?.let { it.startActivity(Intent(it, TeenagerCloseActivity::class.java)) }
        }
    }
}
