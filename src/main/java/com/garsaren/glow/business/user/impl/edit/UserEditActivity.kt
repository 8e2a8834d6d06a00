/*
 * Opens UserEditActivity with a bare intent, so the UserEditFragment that createFragment builds
 * gets no arguments.
 */
package com.garsaren.glow.business.user.impl.edit

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.UserEditFragment

class UserEditActivity : ContainerActivity<UserEditFragment>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserEditActivity::class.java))
        }
    }

    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    /**
     * Shares the mine_page name with the detail and tag preference screens.
     */
    override val pageName: String = "mine_page"

    override fun createFragment(): UserEditFragment {
        return UserEditFragment()
    }
}
