package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * View binding of npc_popup, the NPC detail page's more menu: message settings, report and
 * delete entries.
 */
class NpcPopupBinding private constructor(
    private val rootView: LinearLayout,
    /** Opens the auto-send message setting. */
    val npcSendMsgTv: TextView,
    /** Opens the report page. */
    val npcReportTv: TextView,
    /** Asks to delete the NPC. */
    val npcDeleteTv: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates npc_popup without a parent. */
        fun inflate(inflater: LayoutInflater): NpcPopupBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NpcPopupBinding {
            val root = inflater.inflate(R.layout.npc_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated npc_popup. */
        fun bind(view: View): NpcPopupBinding = NpcPopupBinding(
            view as LinearLayout,
            view.findViewById(R.id.npcSendMsgTv),
            view.findViewById(R.id.npcReportTv),
            view.findViewById(R.id.npcDeleteTv),
        )
    }
}
