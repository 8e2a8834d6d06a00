/*
 * Declares a ContainerActivity for TeenagerFindPwdFragment with its title and back flags on; its
 * start helper accepts a null context and then starts nothing.
 */
package com.garsaren.glow.business.setting.impl.ui.teenager.pwd

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.TeenagerFindPwdFragment

internal class TeenagerFindPwdActivity : ContainerActivity<TeenagerFindPwdFragment>() {
    override val showTitle = true
    override val showBack = true

    override fun createFragment() = TeenagerFindPwdFragment()

    companion object Launcher {
        fun start(context: Context?) {
            context?.let { it.startActivity(Intent(it, TeenagerFindPwdActivity::class.java)) }
        }
    }
}
