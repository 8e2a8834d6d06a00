package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/** Views of filter_popup, the gender filter of the recommended NPC list. */
class FilterPopupBinding private constructor(private val rootView: View) : ViewBinding {

    val noLimitTv: TextView = rootView.findViewById(R.id.noLimitTv)
    val maleIcon: ImageView = rootView.findViewById(R.id.maleIcon)
    val maleTv: TextView = rootView.findViewById(R.id.maleTv)
    val femaleIcon: ImageView = rootView.findViewById(R.id.femaleIcon)
    val femaleTv: TextView = rootView.findViewById(R.id.femaleTv)

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from filter_popup; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): FilterPopupBinding = FilterPopupBinding(view)

        /** Inflates filter_popup (not attached unless [attachToParent]) and binds it. */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FilterPopupBinding =
            bind(inflater.inflate(R.layout.filter_popup, parent, attachToParent))
    }
}
