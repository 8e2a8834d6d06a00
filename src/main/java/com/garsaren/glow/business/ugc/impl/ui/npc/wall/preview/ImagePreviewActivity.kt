/*
 * Shows images from an ImgWallBean list hosted in ImagePreviewFragment. launch writes the npc id,
 * the image list as JSON and the start index into the intent; createFragment passes no arguments,
 * so these values reach the fragment only through the activity's intent.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.wall.preview

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean
import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.ImagePreviewFragment
import unnamed.toJson

class ImagePreviewActivity : ContainerActivity<ImagePreviewFragment>() {

    companion object {
        const val EXTRA_NPC_ID = "npc_id"
        const val EXTRA_IMAGE_LIST = "image_list"
        const val EXTRA_INIT_POSITION = "init_position"

        /**
         * initPosition defaults to 0 and is stored as given, with no check against imageList's
         * size.
         */
        fun launch(ctx: Context, npcId: Long, imageList: List<ImgWallBean>, initPosition: Int = 0) {

            ctx.startActivity(Intent(ctx, ImagePreviewActivity::class.java).apply {
                putExtra(EXTRA_NPC_ID, npcId)
                putExtra(EXTRA_IMAGE_LIST, imageList.toJson())
                putExtra(EXTRA_INIT_POSITION, initPosition)
            })
        }
    }

    override fun createFragment(): ImagePreviewFragment {
        return ImagePreviewFragment.newInstance()
    }

    override val isTranslucent: Boolean = true
}
