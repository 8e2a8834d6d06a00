/*
 * Shows the detail screen for one NPC group. start writes the group id into the intent under
 * EXTRA_GROUP_ID_KEY, and createFragment reads it back to build the page through
 * NpcDetailPage.create, so the id must be set before the activity is created.
 */
package com.garsaren.glow.business.npc.impl.detail.ui

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcDetailPage

/**
 * NPC详细信息页
 */
class NpcDetailActivity : ContainerActivity<NpcDetailPage>() {

    override val pageName: String = "npc_detail_page"

    override fun createFragment(): NpcDetailPage {
        // An intent without this extra yields -1, which is handed to NpcDetailPage.create
        // unchanged.
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID_KEY, -1)
        return NpcDetailPage.create(groupId)
    }

    companion object {
        const val EXTRA_GROUP_ID_KEY = "NPC_GROUP_ID"
        const val EXTRA_NPC_BEAN = "NPC_BEAN"

        fun start(context: Context, npcGroupId: Long) {
            val intent = Intent(context, NpcDetailActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID_KEY, npcGroupId)
            }
            context.startActivity(intent)
        }
    }

    override val isTranslucent = true
    override val isSlideAnimationEnabled = true
}
