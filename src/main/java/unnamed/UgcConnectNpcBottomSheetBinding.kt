package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R

/**
 * Binding of ugc_connect_npc_bottom_sheet_fragment: the title row's close control and the
 * [listContainer] that receives the NPC list fragment. Once [fragment] is set, the close control
 * dismisses that sheet.
 */
class UgcConnectNpcBottomSheetBinding private constructor(
    private val rootView: View,
    /** Holds the NPC list fragment. */
    val listContainer: FrameLayout,
    /** Closes the sheet. */
    val closeTv: TextView,
) : ViewBinding {

    /** The sheet the close control dismisses; null unbinds the control. */
    var fragment: UgcConnectNpcBottomSheetFragment? = null
        set(value) {
            field = value
            closeTv.setOnClickListener(value?.let { sheet -> View.OnClickListener { sheet.dismissBottomSheet() } })
        }

    /** The lifecycle the bound views belong to (the sheet's view lifecycle). */
    var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from ugc_connect_npc_bottom_sheet_fragment; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): UgcConnectNpcBottomSheetBinding = UgcConnectNpcBottomSheetBinding(
            view,
            view.findViewById(R.id.listContainer) ?: throw NullPointerException("Missing view listContainer"),
            view.findViewById(R.id.ugcConnectNpcCloseTv) ?: throw NullPointerException("Missing view ugcConnectNpcCloseTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UgcConnectNpcBottomSheetBinding =
            bind(inflater.inflate(R.layout.ugc_connect_npc_bottom_sheet_fragment, parent, attachToParent))
    }
}
