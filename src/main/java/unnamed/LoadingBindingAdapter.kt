/*
 * Data-binding adapter that maps the showLoading attribute onto a message bubble's loading state.
 */
package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.message.MessageBubbleLayout

object LoadingBindingAdapter {
    @JvmStatic
    @BindingAdapter("showLoading")
    fun bindLoading(view: MessageBubbleLayout, isLoading: Boolean?) {
        // A null value leaves the state unchanged.
        if (isLoading == null) return
        view.setLoading(isLoading)
    }
}
