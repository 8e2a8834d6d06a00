package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.maxheight.MaxHeightScrollView

object PeakHeightBindings {
    /**
     * JvmStatic lets data binding call this as a static method.
     */
    @JvmStatic
    @BindingAdapter("peakHeight")
    fun bindPeakHeight(view: MaxHeightScrollView, peakHeight: Int) {
        view.setPeakHeight(peakHeight)
    }
}
