/*
 * Pairs an NPC id with its image wall bean.
 */
package unnamed

import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean

class NpcImageWallInfo(val npcId: Long, val bean: ImgWallBean)
