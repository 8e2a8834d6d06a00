package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Chip of guide_npc_tag_item (one tag of the newbie guide's NPC card); the holder sets its text.
 */
class GuideNpcTagItemBinding private constructor(private val rootView: TextView) : ViewBinding {

    override fun getRoot(): TextView = rootView

    companion object {
        /** Binds a chip inflated from guide_npc_tag_item (a TextView root). */
        @JvmStatic
        fun bind(view: View): GuideNpcTagItemBinding = GuideNpcTagItemBinding(view as TextView)
    }
}
