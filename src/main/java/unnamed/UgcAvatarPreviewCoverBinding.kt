package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garsaren.glow.business.ugc.impl.R

/**
 * Binding of ugc_avatar_preview_cover, the cover over the portrait previewer. Once the view model
 * ([setViewModel]) and a lifecycle owner are set: the like/dislike buttons show and toggle the
 * shown portrait's feedback, "use this one" is marked while the shown portrait is the chosen one
 * and picks it, and the close button closes the previewer.
 */
class UgcAvatarPreviewCoverBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** The feedback row; placed under the image once its height is known. */
    val ugcAvatarPreviewLikeLyt: LinearLayout = root.findViewById(R.id.ugcAvatarPreviewLikeLyt)

    /** Likes the shown portrait. */
    val ugcAvatarPreviewLikeIv: ImageView = root.findViewById(R.id.ugcAvatarPreviewLikeIv)

    /** Dislikes the shown portrait. */
    val ugcAvatarPreviewDislikeIv: ImageView = root.findViewById(R.id.ugcAvatarPreviewDislikeIv)

    /** Picks the shown portrait. */
    val ugcAvatarPreviewPickTv: TextView = root.findViewById(R.id.ugcAvatarPreviewPickTv)

    /** Closes the previewer. */
    val ugcAvatarPreviewCloseIv: ImageView = root.findViewById(R.id.ugcAvatarPreviewCloseIv)

    private var viewModel: AvatarFeedbackViewModel? = null
    private var boundModel: AvatarFeedbackViewModel? = null

    /** Sets the state the cover shows and acts on. */
    fun setViewModel(viewModel: AvatarFeedbackViewModel?) {
        this.viewModel = viewModel
        requestRebind()
    }

    override fun executeBindings() {
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            ugcAvatarPreviewLikeIv.setOnClickListener { model.onLikeClick() }
            ugcAvatarPreviewDislikeIv.setOnClickListener { model.onDislikeClick() }
            ugcAvatarPreviewPickTv.setOnClickListener { model.onPickClick() }
            ugcAvatarPreviewCloseIv.setOnClickListener { model.onCloseClick() }
            model.feedbackState.observe(owner) { state ->
                ugcAvatarPreviewLikeIv.isSelected = state == FeedbackState.Like
                ugcAvatarPreviewDislikeIv.isSelected = state == FeedbackState.Dislike
            }
            model.isChosen.observe(owner) { chosen -> ugcAvatarPreviewPickTv.isSelected = chosen == true }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        viewModel != null && lifecycleOwner != null && viewModel !== boundModel

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarFeedbackViewModel -> { setViewModel(value); true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_avatar_preview_cover. */
        @JvmStatic
        fun bind(view: View): UgcAvatarPreviewCoverBinding = UgcAvatarPreviewCoverBinding(view)
    }
}
