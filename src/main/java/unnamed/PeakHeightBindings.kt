package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.maxheight.MaxHeightConstraintLayout

/**
 * Data binding calls this for layouts that set peakHeight on a MaxHeightConstraintLayout.
 */
@BindingAdapter("peakHeight")
fun bindPeakHeight(view: MaxHeightConstraintLayout, peakHeight: Int) {
    view.setPeakHeight(peakHeight)
}
