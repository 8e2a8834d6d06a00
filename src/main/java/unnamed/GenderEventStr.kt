/*
 * Event string for NPC gender: 2 gives "woman", any other value "man".
 */
package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean

fun NpcBean.getGenderEventStr(): String {
    return if (gender == 2) "woman" else "man"
}
