/*
 * Binding adapters for a peakHeight attribute that pass the value to setPeakHeight on max-height
 * constraint layouts and scroll views. The one inside the object is marked JvmStatic, as data
 * binding requires.
 */
package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.maxheight.MaxHeightConstraintLayout
import com.garsaren.glow.common.ui.maxheight.MaxHeightScrollView

@BindingAdapter("peakHeight")
fun bindPeakHeight(view: MaxHeightConstraintLayout, peakHeight: Int) {
    view.setPeakHeight(peakHeight)
}

object PeakHeightBindings {
    @JvmStatic
    @BindingAdapter("peakHeight")
    fun bindPeakHeight(view: MaxHeightScrollView, peakHeight: Int) {
        view.setPeakHeight(peakHeight)
    }
}
