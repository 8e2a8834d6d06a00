package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View of npc_big_card_tag_item: the tag chip is the root TextView. */
class NpcBigCardTagItemBinding private constructor(private val rootView: TextView) : ViewBinding {

    override fun getRoot(): TextView = rootView

    companion object {
        /** Binds a view inflated from npc_big_card_tag_item; throws if it is not a TextView. */
        @JvmStatic
        fun bind(view: View): NpcBigCardTagItemBinding = NpcBigCardTagItemBinding(view as TextView)
    }
}
