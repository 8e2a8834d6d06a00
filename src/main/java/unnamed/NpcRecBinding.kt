package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * Views of npc_rec_list_item, one recommendation card: setting [item] fills avatar, name, tag and
 * description; setting [holder] sends card taps to it.
 */
class NpcRecBinding private constructor(private val rootView: View) : ViewBinding {

    val npcRecCardLyt: View = rootView.findViewById(R.id.npcRecCardLyt)
    val npcRecAvatarIv: ImageView = rootView.findViewById(R.id.npcRecAvatarIv)
    val npcRecNameTv: TextView = rootView.findViewById(R.id.npcRecNameTv)
    val npcRecTagTv: TextView = rootView.findViewById(R.id.npcRecTagTv)
    val npcRecDescTv: TextView = rootView.findViewById(R.id.npcRecDescTv)

    var lifecycleOwner: LifecycleOwner? = null

    var holder: NpcRecommendListAdapter.NpcViewHolder? = null
        set(value) {
            field = value
            npcRecCardLyt.setOnClickListener { value?.onCardClick() }
        }

    var item: NpcRecommendListAdapter.NpcRecItem? = null
        set(value) {
            field = value
            if (value == null) return
            npcRecAvatarIv.loadImage(value.avatar, circleCrop = true)
            npcRecNameTv.text = value.name
            npcRecTagTv.text = value.tag
            npcRecTagTv.visibility = if (value.tag.isEmpty()) View.GONE else View.VISIBLE
            npcRecDescTv.text = value.description
        }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_rec_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcRecBinding = NpcRecBinding(view)
    }
}
