package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garsaren.glow.business.npc.impl.R

/**
 * Footer row of an empty NPC list that invites the user to create an NPC: a text row whose tap
 * runs [onClick] (e.g. opening the NPC creation page).
 */
class TopMoreActionBar(
    private val onClick: () -> Unit
) : BaseItemAdapter(text = ContextUtils.getString(R.string.npc_my_list_empty_create)) {

    /** The listener is set once, when the holder is created. */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return super.onCreateViewHolder(inflater, parent).apply {
            itemView.setOnClickListener { onClick() }
        }
    }
}
