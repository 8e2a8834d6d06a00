package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * Row of guide_newbie_user_reply_list_item (the user's reply choices in the newbie guide). The text shown is [item]'s content, applied by
 * [executePendingBindings] (and set to empty with no item).
 */
class GuideNewbieUserReplyListItemBinding private constructor(private val rootView: TextView) : ViewBinding {

    override fun getRoot(): TextView = rootView

    /** The activity the row belongs to; kept for callers, the row observes no LiveData. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The holder using this binding. */
    var viewHolder: NewbieUserReplyListAdapter.ReplyViewHolder? = null

    /** The item to show on the next [executePendingBindings]. */
    var item: NewbieUserReplyListAdapter.ReplyItem? = null

    /** Shows [item] now. */
    fun executePendingBindings() {
        rootView.text = item?.content.orEmpty()
    }

    companion object {
        /** Binds a row inflated from its list-item layout (a TextView root). */
        @JvmStatic
        fun bind(view: View): GuideNewbieUserReplyListItemBinding = GuideNewbieUserReplyListItemBinding(view as TextView)
    }
}
