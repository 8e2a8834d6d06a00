/*
 * Opens the profile screen with a bare intent, so UserDetailFragment is created with no arguments
 * and the page is reported as mine_page.
 */
package com.garsaren.glow.business.user.impl.detail

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.UserDetailFragment

class UserDetailActivity : ContainerActivity<UserDetailFragment>() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserDetailActivity::class.java))
        }
    }

    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    /**
     * Same page name as the edit and tag preference screens.
     */
    override val pageName: String = "mine_page"

    override fun createFragment(): UserDetailFragment {
        return UserDetailFragment()
    }
}
