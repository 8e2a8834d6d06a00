package unnamed

import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.ugc.PortraitDescDetail

/**
 * What the portrait pages of the NPC creation flow (the portrait step, the NPC's look page, the
 * private album) share with the helpers they delegate to: the image chooser, the crop editor, the
 * portrait picker dialog, the gender check and the description tag editors.
 */
interface NpcAvatarContract {

    /**
     * A page with the portrait description editors. The tag presenter writes the editors' state
     * into it and follows its tag bar.
     */
    interface EditorStateOwner {
        /** True while one of the description editors has the input focus. */
        fun getFocusData(): MutableLiveData<Boolean>

        /** True while the page is in front and editable (set on resume, cleared when it leaves). */
        fun getEditingData(): MutableLiveData<Boolean>

        /** Whether the tag bar under the editors shows; the editors leave room for it while true. */
        fun getTagVisibility(): LiveData<Boolean>
    }

    /**
     * A view model whose portrait can be made in the new (template) style or the old (free text)
     * style; the style dialog shows and switches it.
     */
    interface AvatarActions {
        /** The portrait style in use. */
        val avatarStyle: MutableLiveData<StyleVariant>
    }

    /**
     * A view model that holds the portrait being made: the reference image the user picked, the
     * portrait shown, the one settled on and the description it comes from.
     */
    interface AvatarViewActions {
        /** The reference image picked from the gallery; null when the pick was cancelled. */
        val imageData: MutableLiveData<Uri?>

        /** The address of the portrait on show (a cropped copy once the crop editor returned one). */
        val avatarUrl: MutableLiveData<String?>

        /** The portrait the user settled on in the picker dialog, with what produced it. */
        val descLiveData: MutableLiveData<AvatarDescData?>

        /** The 1-based page of generated portraits the user picked from. */
        val selectedIndexLiveData: MutableLiveData<Int>

        /** The last crop: the cropped image and the area cut from the original; null before any. */
        val cropResultPair: Pair<Uri, Rect>?

        /** The portrait description as its parts (style, look, expression, setting, extra). */
        val portraitDetail: PortraitDescDetail

        /** The NPC's gender: 0 not chosen, 1 male, 2 female. */
        fun getGenderState(): LiveData<Int>
    }
}
