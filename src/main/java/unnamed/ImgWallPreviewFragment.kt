/*
 * Shows one image-wall item from a bean passed in the fragment arguments, and reports through
 * LiveData once its drawable has loaded. Every derived value is lazy, so it is read from the
 * arguments on first access, after newInstance has set them.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcImagePreviewItemBinding
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class ImgWallPreviewFragment : BaseScreenFragment() {

    /**
     * Null when there are no arguments or no bean under the key; every value derived from it then
     * falls back.
     */
    private val beanLazy = lazy {
        arguments?.getParcelable<ImgWallBean>(ARG_IMG_WALL_ITEM)
    }

    private val titleLazy = lazy {
        imgWallBean?.imgUrl
    }
    /**
     * True only for review status 0; a missing bean compares null to 0 and gives false.
     */
    private val firstImageLazy = lazy {
        imgWallBean?.imgReviewStatus == 0
    }

    /**
     * Declared after titleLazy and firstImageLazy use it, which works because lazy blocks run only
     * on first access.
     */
    private val imgWallBean by beanLazy
    private val idLazy = lazy {
        imgWallBean?.imgId ?: 0L
    }

    val imgWallId by idLazy

    val imgWallTitle by titleLazy

    val isFirstImage by firstImageLazy

    val loadedLiveData = MutableLiveData(false)

    /**
     * Sets true whether or not the drawable is null; LiveData value assignment has to happen on
     * the main thread.
     */
    val onDrawableLoaded: (Drawable?) -> Unit = {
        loadedLiveData.value = true
    }

    override val layoutId: Int get() = R.layout.ugc_image_preview_item

    override val viewBinding: UgcImagePreviewItemBinding get() = super.viewBinding as UgcImagePreviewItemBinding

    /**
     * Setting the lifecycle owner lets the layout observe LiveData such as loadedLiveData, and
     * executePendingBindings applies the bindings at once instead of on the next frame.
     */
    override fun bindView(view: View): ViewBinding {
        return UgcImagePreviewItemBinding.bind(view).also {
            it.setFragment(this)
            it.lifecycleOwner = this
            it.executePendingBindings()
        }
    }

    companion object {
        const val ARG_IMG_WALL_ITEM = "img_wall_item"

        /**
         * Puts the bean in the arguments under ARG_IMG_WALL_ITEM, the key beanLazy reads.
         */
        fun newInstance(imgWallBean: ImgWallBean): ImgWallPreviewFragment {
            return ImgWallPreviewFragment().apply {
                arguments = bundleOf(
                    ARG_IMG_WALL_ITEM to imgWallBean
                )
            }
        }
    }
}
