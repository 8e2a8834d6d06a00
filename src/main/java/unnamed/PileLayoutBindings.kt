/*
 * Data binding adapter that sets a PileLayout's views from the pileViews attribute, forwarding
 * null unchanged.
 */
package unnamed

import android.view.View
import androidx.databinding.BindingAdapter
import com.garsaren.glow.common.ui.view.PileLayout

object PileLayoutBindings {

    @JvmStatic
    @BindingAdapter("pileViews")
    fun bindPileViews(view: PileLayout, viewList: List<View>?) {
        view.setListData(viewList)
    }
}
