/*
 * Starts a screen hosting PrivateAlbumCreateFragment, carrying an NpcBean and a Boolean under
 * EXTRA_LAUNCH_GALLERY_AFTER_CREATE in its intent; createFragment hands neither to the fragment
 * directly.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.wall

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.PrivateAlbumCreateFragment

internal class UgcWallActivity : ContainerActivity<PrivateAlbumCreateFragment>() {

    companion object {

        const val EXTRA_NPC_BEAN = "npc_bean"
        const val EXTRA_LAUNCH_GALLERY_AFTER_CREATE = "launch_gallery_after_create"

        /**
         * The flag defaults to false, and the extra is always written, even when callers omit it.
         */
        fun launch(
            context: Context, npcBean: NpcBean, launchGalleryAfterCreate: Boolean = false
        ) {
            val intent = Intent(context, UgcWallActivity::class.java).apply {
                // This is the bean object itself rather than a JSON string, so this "npc_bean"
                // extra must be read back as a bean, not as text.
                putExtra(EXTRA_NPC_BEAN, npcBean)
                putExtra(EXTRA_LAUNCH_GALLERY_AFTER_CREATE, launchGalleryAfterCreate)
            }
            context.startActivity(intent)
        }
    }

    override fun createFragment(): PrivateAlbumCreateFragment {
        return PrivateAlbumCreateFragment()
    }

    override val isTranslucent = true
}
