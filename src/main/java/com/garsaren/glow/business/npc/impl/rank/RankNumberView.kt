/*
 * Draws a rank from 0 to 99 as two digit images, tens then units, inflated from
 * NpcRankNumberBinding. The starting value comes from the number XML attribute and defaults to 0.
 */
package com.garsaren.glow.business.npc.impl.rank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garsaren.glow.business.npc.impl.R
import unnamed.ContextUtils
import unnamed.NpcRankNumberBinding

class RankNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    private val binding = NpcRankNumberBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Digits 1 to 9 map to their own drawables, and any other input, including 0, falls back to
     * npc_rank_0.
     */
    private fun getDigitDrawable(number: Int) = when (number) {
        1 -> R.drawable.npc_rank_1
        2 -> R.drawable.npc_rank_2
        3 -> R.drawable.npc_rank_3
        4 -> R.drawable.npc_rank_4
        5 -> R.drawable.npc_rank_5
        6 -> R.drawable.npc_rank_6
        7 -> R.drawable.npc_rank_7
        8 -> R.drawable.npc_rank_8
        9 -> R.drawable.npc_rank_9
        else -> R.drawable.npc_rank_0
    }.let {
        ContextUtils.getDrawable(it)
    }

    init {
        // The TypedArray is recycled right after the single read, so it must not be used later.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RankNumberView)
        setNumber(
            array.getInt(R.styleable.RankNumberView_number, 0)
        )
        array.recycle()
    }

    fun setNumber(num: Int) {
        // 目前设定只有100int
        if (num > 100 || num < 0) return
        // For 47 the units digit is 47 % 10 = 7, and 47 * 0.1 = 4.7, which truncates to 4 for the
        // tens digit.
        binding.unitsDigit.setImageDrawable(getDigitDrawable(num % 10))
        val tenDigit = num * 0.1
        binding.tensDigit.setImageDrawable(getDigitDrawable(tenDigit.toInt() % 10))
    }
}
