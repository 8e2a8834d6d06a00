/*
 * Builds a ShareNpc from an NpcBean, with the id taken from npcGroupId and the source bean kept as
 * realBean.
 */
package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean

fun NpcBean.toShareNpcBean() = ShareNpc(
    npcId = npcGroupId,
    name = name,
    description = desc,
    profile = portrait,
    realBean = this
)
