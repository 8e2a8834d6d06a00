/*
 * Hosts the home screen as a single HomeFragment inside ContainerActivity and reacts to the
 * "JUMP_TO_MAIN_FROM" extra of the first launch and of each new intent. dispatchIntent picks one
 * path per value: the two logout values remove the fragment and finish other activities, exit
 * finishes this page, login loads the newbie guide, and home actions are passed to the fragment.
 * Notice badges are set up on every onCreate, after any intent dispatch.
 */
package com.garsaren.glow.business.home.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.business.home.impl.R
import com.garsaren.glow.common.ui.activity.ContainerActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityWindowUtils
import unnamed.AppDispatchers
import unnamed.HomeFragment
import unnamed.Logger2
import unnamed.NoticeBadgeController
import unnamed.PopupGuide
import unnamed.ProfileNavigator
import unnamed.ReportConfig
import unnamed.ServiceLocator

class HomeActivity : ContainerActivity<HomeFragment>() {

    companion object Launcher {

        fun launch(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override val layoutId: Int = R.layout.home_activity

    override val containerId: Int = R.id.homeAct

    override val pageName: String = "home_page"

    override val isTranslucent: Boolean = true

    override val fragmentTag: String = "HOME_FRAGMENT_TAG"

    override fun createFragment(): HomeFragment = HomeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring from saved state, so a recreated activity does not replay the
        // jump that first opened it, such as finishing again on an exit value.
        if (savedInstanceState == null) {
            dispatchIntent(intent)
        }

        ServiceLocator.getFirst(NoticeBadgeController::class.java).initNotice(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            dispatchIntent(intent)
        }
    }

    fun dispatchIntent(intent: Intent) {
        // A missing extra or any value not listed here, including the notice values NoticeActivity
        // sends, leaves the page as it is.
        when (intent.getStringExtra("JUMP_TO_MAIN_FROM")) {
            "JUMP_TO_MAIN_FROM_LOGOUT" -> resetToHome()

            "JUMP_TO_MAIN_FROM_FORCE_LOGOUT" -> resetToHome()

            "JUMP_TO_MAIN_FROM_EXIT" -> finish()

            "JUMP_TO_MAIN_FROM_LOGIN" -> showNewbieGuide()

            "JUMP_TO_MAIN_FROM_HOME_ACTION" -> {
                Logger2.d("HomeAction", ReportConfig(uploadToEM = true)) { "HomeActivity dispatchIntent f:${fragmentRef.get()}" }
                // fragmentRef may hold nothing yet; the intent is then dropped, and the log line
                // above records the fragment as null.
                fragmentRef.get()?.handleNewIntent(intent)
            }
        }
    }

    /**
     * After a login the newbie guide is loaded for the signed-in user (off the main thread, as
     * preloadResources requires) and bound to this page, which opens it when it applies.
     */
    private fun showNewbieGuide() {
        val guide = ServiceLocator.getFirst(PopupGuide::class.java)
        lifecycleScope.launch {
            withContext(AppDispatchers.primaryDispatcher) { guide.preloadResources() }
            guide.bindContext(this@HomeActivity)
        }
    }

    private fun resetToHome() {
        // Looked up by the same fragmentTag this class declares; if no fragment is attached, only
        // the steps below run.
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        fragment?.let {
            // 移除之前的Fragment
            supportFragmentManager.beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }
        // The callback finishes each activity it is handed other than this one and returns true
        // for it, but returns false for this page, so the home page stays open.
        ActivityWindowUtils.registerLifecycleCallbacks {
            if (it != this) {
                finish()
                return@registerLifecycleCallbacks true
            } else {
                return@registerLifecycleCallbacks false
            }
        }
        ServiceLocator.getFirst(ProfileNavigator::class.java).closeProfile(this)
    }
}
