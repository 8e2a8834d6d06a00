/*
 * Opens the user creation screen: start packs three counts, the load flag and the start tab into
 * one Bundle stored as a single extra, and createFragment hands that same Bundle to
 * UserCreateFragment as its arguments. The public constants name the entries inside that Bundle,
 * while the outer extra key stays private.
 */
package com.garsaren.glow.business.user.impl.create

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.ProfileNavigator
import unnamed.UserCreateFragment

class UserCreateActivity : ContainerActivity<UserCreateFragment>() {
    companion object Launcher {
        /**
         * Key of the outer extra holding the whole argument Bundle; being private, only start and
         * createFragment use it.
         */
        private const val MY_CREATE_ACTIVITY = "FRAGMENT_PARAMS_KEY"
        const val NPC_COUNT_KEY = "MY_NPC_COUNT_KEY"
        const val TOPIC_COUNT_KEY = "MY_TOPIC_COUNT_KEY"
        const val MEMORY_COUNT_KEY = "MY_MEMORY_COUNT_KEY"
        const val NEED_LOAD_COUNT_KEY = "MY_NEED_LOAD_COUNT_KEY"
        const val START_TAB_KEY = "START_TAB_KEY"

        fun start(
            context: Context,
            myNpcCount: Int,
            myTopicCount: Int,
            myMemoryCount: Int,
            needLoadCount: Boolean,
            startTab: ProfileNavigator.StartTab
        ) {
            // bundleOf accepts startTab only if its type is one a Bundle can hold, such as
            // Parcelable or Serializable, and otherwise throws IllegalArgumentException.
            context.startActivity(
                Intent(
                    context,
                    UserCreateActivity::class.java
                ).putExtra(
                    MY_CREATE_ACTIVITY,
                    bundleOf(
                        NPC_COUNT_KEY to myNpcCount,
                        TOPIC_COUNT_KEY to myTopicCount,
                        MEMORY_COUNT_KEY to myMemoryCount,
                        NEED_LOAD_COUNT_KEY to needLoadCount,
                        START_TAB_KEY to startTab
                    )
                )
            )
        }
    }

    override val enableImmersive: Boolean = true

    override val enableLightStatusBar: Boolean = true

    override val pageName: String = "mine_create_page"

    override fun createFragment(): UserCreateFragment {
        return UserCreateFragment().apply {
            // getBundleExtra returns null when the activity was started without that extra, so the
            // fragment then gets null arguments.
            arguments = intent.getBundleExtra(MY_CREATE_ACTIVITY)
        }
    }
}
