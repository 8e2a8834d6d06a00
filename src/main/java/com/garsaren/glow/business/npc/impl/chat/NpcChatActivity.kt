/*
 * Hosts a new NpcChatFragment inside the shared ContainerActivity shell under the page name
 * chat_list_page, and start opens it with a bare intent, so the fragment gets no arguments.
 */
package com.garsaren.glow.business.npc.impl.chat

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcChatFragment

/**
 * 会话列表页面
 */
class NpcChatActivity : ContainerActivity<NpcChatFragment>() {

    override val pageName: String = "chat_list_page"

    override fun createFragment(): NpcChatFragment {
        return NpcChatFragment()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NpcChatActivity::class.java))
        }
    }

    override val isTranslucent = true
    override val isSlideAnimationEnabled = true
}
