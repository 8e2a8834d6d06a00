/*
 * Holds the result of an image crop, a Uri paired with a Rect, and exposes it as text and as JSON.
 * The nested factory builds the model from the given npc and event parameters.
 */
package unnamed

import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.google.gson.JsonObject
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.common.bean.npc.NpcBean

class ImageCropViewModel(val npc: NpcBean, eventParams: UgcEventParams) : AvatarDescSource(eventParams) {
    val cropResult = MutableLiveData<Pair<Uri, Rect>>()

    /**
     * Mirrors the Uri part of cropResult as a string.
     */
    val uriText = cropResult.map { it.first?.toString() } as MutableLiveData<String?>

    /**
     * Each edge of the rect goes through orDefault(0), so a missing result or rect still yields
     * all four keys.
     */
    fun toRectJson(): JsonObject = cropResult.value?.second.run {
        GsonProvider.toJsonObject(
            "left" to (this?.left.orDefault(0)),
            "top" to (this?.top.orDefault(0)),
            "right" to (this?.right.orDefault(0)),
            "bottom" to (this?.bottom.orDefault(0))
        )
    }

    class ViewModelFactory(
        private val npc: NpcBean,
        private val eventParams: UgcEventParams
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds an ImageCropViewModel, cast unchecked to the
         * requested type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ImageCropViewModel(npc, eventParams) as T
        }
    }
}
