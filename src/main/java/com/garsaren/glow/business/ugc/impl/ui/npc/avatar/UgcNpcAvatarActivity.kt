package com.garsaren.glow.business.ugc.impl.ui.npc.avatar

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.UgcNpcAvatarFragment

/**
 * Page that shows an NPC's portrait and lets its creator change it.
 */
class UgcNpcAvatarActivity : ContainerActivity<UgcNpcAvatarFragment>() {

    companion object {
        private const val EXTRA_NPC_BEAN = "UGC_STEP2_NPC_BEAN_KEY"

        /**
         * Opens the page for [npcBean]; does nothing when [context] is null. A non-activity
         * context gets a new task.
         */
        fun launch(context: Context?, npcBean: NpcBean) {
            context ?: return
            val intent = Intent(context, UgcNpcAvatarActivity::class.java).putExtra(EXTRA_NPC_BEAN, npcBean)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override val isTranslucent = true
    override val pageName: String = "npc_avatar_page"

    /** The fragment finds the NPC in its arguments under the key it reads. */
    override fun createFragment(): UgcNpcAvatarFragment = UgcNpcAvatarFragment().apply {
        arguments = bundleOf(EXTRA_NPC_BEAN to intent.getParcelableExtra<NpcBean>(EXTRA_NPC_BEAN))
    }
}
