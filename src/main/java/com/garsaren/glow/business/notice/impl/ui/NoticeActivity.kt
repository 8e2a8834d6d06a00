/*
 * Shows notices for one target user in a NoticeFragment, but only while that user is the one
 * logged in. Each fresh launch and each new intent is checked by checkLoginForTarget; on a
 * mismatch the activity sends the user to the main page and finishes. Every finish, whatever its
 * cause, also asks the main page to open with an exit extra.
 */
package com.garsaren.glow.business.notice.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.AccountManager
import unnamed.NoticeFragment
import unnamed.startMainActivity
import unnamed.startMainFrom

class NoticeActivity : ContainerActivity<NoticeFragment>() {
    companion object Launcher {
        const val targetUidExtra = "TARGET_UID"
        const val noticeIdExtra = "NOTICE_ID"

        fun launch(context: Context, targetUid: Long, noticeId: Long? = null) {
            val intent = Intent(context, NoticeActivity::class.java)
            intent.putExtra(targetUidExtra, targetUid)
            // A null noticeId stores no usable value, so getLongExtra later reads it back as -1L.
            intent.putExtra(noticeIdExtra, noticeId)
            context.startActivity(intent)
        }
    }

    override val isTranslucent = true

    override val isSlideAnimationEnabled: Boolean = true

    override val pageName: String = "notice_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) checkLoginForTarget(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent only changes the shown notice when its target user passes the login check;
        // otherwise the activity has already finished.
        intent?.takeIf { checkLoginForTarget(it) }?.let {
            fragmentRef.get()?.updateNoticeId(it.getLongExtra(noticeIdExtra, -1L))
        }
    }

    private fun checkLoginForTarget(intent: Intent): Boolean {
        // A missing target uid reads as -1L and then passes only if the logged-in userId is also
        // -1L.
        val targetUid = intent.getLongExtra(targetUidExtra, -1L)
        // 判断登录状态：如果登录后，登录用户不是目标用户，则返回主页
        val accountManager = AccountManager
        if (accountManager.isLoggedIn() && accountManager.getUserInfo().userId == targetUid) {
            return true
        }

        startMainActivity(this) { putExtra("JUMP_TO_MAIN_FROM", "JUMP_TO_MAIN_FROM_NOTICE_WITH_NO_LOGIN") }
        // finish runs the override below, so after this start the main page is also started with
        // JUMP_TO_MAIN_FROM_NOTICE_EXIT.
        finish()
        return false
    }

    override fun createFragment(): NoticeFragment =
        NoticeFragment.create(intent.getLongExtra(noticeIdExtra, -1L))

    override fun finish() {
        super.finish()
        startMainFrom(this, "JUMP_TO_MAIN_FROM_NOTICE_EXIT")
    }
}
