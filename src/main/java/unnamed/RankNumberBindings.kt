/*
 * Data-binding adapter for rankNumber; a null number leaves the view's current number unchanged.
 */
package unnamed

import androidx.databinding.BindingAdapter
import com.garsaren.glow.business.npc.impl.rank.RankNumberView

@BindingAdapter("rankNumber")
fun setRankNumber(v: RankNumberView, number: Int?) {
    number?.let {
        v.setNumber(it)
    }
}
