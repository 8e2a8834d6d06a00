/*
 * Hosts a NoticeServiceListFragment as a translucent, slide-animated page that reports the same
 * notice_page name as NoticeActivity.
 */
package com.garsaren.glow.business.notice.impl.ui

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NoticeServiceListFragment

class NoticeServiceListActivity : ContainerActivity<NoticeServiceListFragment>() {

    companion object Launcher {

        fun launch(context: Context?) {
            // A null context is ignored, so the call then opens nothing and raises no error.
            if (context != null) {
                context.startActivity(Intent(context, NoticeServiceListActivity::class.java))
            }
        }
    }

    override val isTranslucent = true

    override val isSlideAnimationEnabled: Boolean = true

    override val pageName: String = "notice_page"

    override fun createFragment(): NoticeServiceListFragment = NoticeServiceListFragment()
}
