/*
 * Opens a screen hosting PrivateGalleryFragment for one NpcBean; createFragment passes no
 * arguments, so the bean reaches the fragment only through the activity's intent.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.wall

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.PrivateGalleryFragment
import unnamed.toJson

class UgcPrivateGalleryActivity : ContainerActivity<PrivateGalleryFragment>() {

    companion object {

        const val EXTRA_NPC_BEAN = "npc_bean"

        fun launch(context: Context, npcBean: NpcBean) {
            val intent = Intent(context, UgcPrivateGalleryActivity::class.java).apply {
                // The bean is stored as a JSON string from toJson, whereas UgcWallActivity stores
                // the bean object itself under the same "npc_bean" key.
                putExtra(EXTRA_NPC_BEAN, npcBean.toJson())
            }
            context.startActivity(intent)
        }
    }

    override fun createFragment(): PrivateGalleryFragment {
        return PrivateGalleryFragment()
    }

    override val isTranslucent = true
}
