/*
 * An image view that shows one of four rank-change arrows. Callers pass a RankChange to setIcon,
 * which swaps in the matching drawable.
 */
package com.garsaren.glow.business.npc.impl.rank

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garsaren.glow.business.npc.impl.R

/**
 * 热度上下箭头图标
 */
class RankIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class RankChange {
        /**
         * 上升
         */
        Up,

        /**
         * 下降
         */
        Down,

        /**
         * 平级
         */
        Tie,

        /**
         * 新晋
         */

        New,
    }

    fun setIcon(icon: RankChange) {
        // The when is used as an expression and has no else branch. A new RankChange value
        // therefore fails to compile until it gets its own drawable here.
        val drawableRes = when (icon) {
            RankChange.Up -> R.drawable.npc_rank_up_ic
            RankChange.Down -> R.drawable.npc_rank_down_ic
            RankChange.Tie -> R.drawable.npc_rank_tie_ic
            RankChange.New -> R.drawable.npc_rank_new_ic
        }
        setImageResource(drawableRes)
    }

}
