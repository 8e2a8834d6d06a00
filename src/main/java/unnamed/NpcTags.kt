package unnamed

import com.garsaren.glow.business.npc.impl.R

/**
 * @property title 标签名
 * @property bgColor 标签背景颜色
 * @property textColor 标签文字颜色
 */
data class NpcTags(
    val title: String,
    val bgColor: Int = resColor(R.color.c1_4),
    val textColor: Int = resColor(R.color.c1_60),
)
