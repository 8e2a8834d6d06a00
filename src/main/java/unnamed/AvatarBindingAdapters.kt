/*
 * Data Binding adapters that connect layout attributes to AvatarView. bindAvatar always loads the
 * image rounded as a circle, with optional blur, colour filter and load callbacks. bindAvatarState
 * sets the view's selection state.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.avatar.AvatarView

/**
 * Data Binding adapters for the custom AvatarView.
 *
 *
 */
object AvatarBindingAdapters {

    @JvmStatic
    @BindingAdapter(
        value = ["avatarUrl", "avatarBlur", "avatarFilterColor", "failedListener", "successListener"],
        requireAll = false
    )
    fun bindAvatar(
        view: AvatarView,
        avatarUrl: String?,
        needBlur: Boolean? = false,
        avatarFilterColor: Int? = null,
        failedListener: Function1<Exception, Unit>? = null,
        successListener: Function1<Drawable, Unit>? = null
    ) {
        view.loadAvatarImage(
            avatarUrl = avatarUrl,
            isRoundAsCircle = true,
            needBlur = if (needBlur == true) 25 else null,
            avatarFilterColor = avatarFilterColor,
            failedListener = failedListener,
            successListener = successListener
        )
    }

    @JvmStatic
    @BindingAdapter(value = ["avatarState"])
    fun bindAvatarState(view: AvatarView, state: SelectionState?) {
        // A null state falls back to IDLE.
        view.avatarState = state ?: SelectionState.IDLE
    }

}
