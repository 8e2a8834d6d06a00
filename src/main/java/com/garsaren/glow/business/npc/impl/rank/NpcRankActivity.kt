/*
 * Opens the NPC popularity ranking. The optional starting rank id goes through the intent to the
 * NpcRankPage arguments under the same KEY_INIT_RANK_ID key.
 */
package com.garsaren.glow.business.npc.impl.rank

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcRankPage

/**
 * Npc热度榜
 * @see NpcRankPage
 */
class NpcRankActivity : ContainerActivity<NpcRankPage>() {

    override fun createFragment(): NpcRankPage {
        return NpcRankPage().apply {
            arguments = bundleOf(
                KEY_INIT_RANK_ID to intent.getLongExtra(KEY_INIT_RANK_ID, -1L)
            )
        }
    }

    companion object {

        const val KEY_INIT_RANK_ID = "INIT_RANK_ID_KEY"

        fun start(context: Context?, rankId: Long? = null) {
            // A null context makes start do nothing.
            val ctx = context ?: return
            ctx.startActivity(Intent(ctx, NpcRankActivity::class.java).also {
                // With a null rankId no extra is written, which leads to the -1L default in
                // createFragment.
                if (rankId != null){
                    it.putExtra(KEY_INIT_RANK_ID, rankId)
                }
            })
        }

    }

    override val isTranslucent = true
    override val isSlideAnimationEnabled = true
}
