/*
 * Receives a click on an image-wall entry with its view and data bean.
 */
package unnamed

import android.view.View
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

interface ImgWallClickListener {
    fun onImageClick(view: View, bean: ImgWallBean)
}
