/*
 * A data binding adapter that pushes a dot count and a selected position into a SexyIndicatorView.
 */
@file:JvmName("IndicatorBindingAdapter")

package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.SexyIndicatorView

/**
 * Either attribute may be left out. The dot count is always set before the selected index.
 */
@BindingAdapter(value = ["indicatorDotCount", "indicatorCurPosition"], requireAll = false)
fun bindIndicator(view: SexyIndicatorView, indicatorDotCount: Int = 0, indicatorCurPosition: Int = 0) {
    view.setDotCount(indicatorDotCount)
    view.setSelectedIndex(indicatorCurPosition)
}
