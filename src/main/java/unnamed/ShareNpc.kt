package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * The NPC a share is about, as the share dialog and the share link need it: [npcId] is the NPC's
 * group id (the id in the share URL), [name] and [description] are shown on the share card and
 * [profile] is its portrait URL. [realBean] keeps the bean it was built from, or null when the
 * share was built without one.
 */
data class ShareNpc(
    val npcId: Long = 0L,
    val name: String = "",
    val description: String = "",
    val profile: String = "",
    val realBean: NpcBean? = null
)
