/*
 * Activity that hosts a LoginFragment and hands it the two extras that Launcher.start puts on the
 * launching intent.
 */
package com.garsaren.glow.business.user.impl

import android.content.Context
import android.content.Intent
import unnamed.BaseFragmentActivity
import unnamed.LoginFragment
import unnamed.nk

class UserPhoneLoginActivity : BaseFragmentActivity<LoginFragment>() {

    override val isSwipeBackEnabled = true
    override val isTransitionEnabled = true

    override fun createContentFragment(): LoginFragment {
        return LoginFragment().apply {
            // When the activity is started without these extras, the fragment gets false for
            // IS_ROOT_KEY and 0L for START_TIME_KEY.
            arguments = nk.a(
                IS_ROOT_KEY to intent.getBooleanExtra(IS_ROOT_KEY, false),
                START_TIME_KEY to intent.getLongExtra(START_TIME_KEY, 0L),
            )
        }
    }

    companion object Launcher {

        const val IS_ROOT_KEY = "IS_ROOT_KEY"
        const val START_TIME_KEY = "START_TIME_KEY"

        /**
         * The duration argument is stored under START_TIME_KEY, and createContentFragment reads it
         * back from that same key.
         */
        fun start(isRoot: Boolean, duration: Long, context: Context) {
            val intent = Intent(context, UserPhoneLoginActivity::class.java)
            intent.putExtra(IS_ROOT_KEY, isRoot)
            intent.putExtra(START_TIME_KEY, duration)
            context.startActivity(intent)
        }
    }
}
