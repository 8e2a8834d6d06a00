/*
 * Opens the phone login screen: start writes two values as separate primitive extras, and
 * createFragment reads them back and repacks them under the same keys into a new arguments Bundle
 * for UserPhoneLoginPresenter.
 */
package com.garsaren.glow.business.user.impl.login

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.UserPhoneLoginPresenter

class UserPhoneLoginActivity : ContainerActivity<UserPhoneLoginPresenter>() {

    companion object Launcher {
        const val IS_ROOT_KEY = "IS_ROOT_KEY"
        const val START_TIME_KEY = "START_TIME_KEY"

        fun start(isRoot: Boolean, duration: Long, context: Context) {
            context.startActivity(Intent(context, UserPhoneLoginActivity::class.java).apply {
                putExtra(IS_ROOT_KEY, isRoot)
                // The value passed as duration is stored under START_TIME_KEY.
                putExtra(START_TIME_KEY, duration)
            })
        }
    }

    override val pageName: String = "mobile_login_page"

    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    override fun createFragment(): UserPhoneLoginPresenter {
        return UserPhoneLoginPresenter().apply {
            // Missing extras fall back to false and 0, so the arguments always contain both keys.
            arguments = bundleOf(
                IS_ROOT_KEY to intent.getBooleanExtra(IS_ROOT_KEY, false),
                START_TIME_KEY to intent.getLongExtra(START_TIME_KEY, 0)
            )
        }
    }
}
