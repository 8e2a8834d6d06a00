/*
 * Toast action queued for the previous activity when the NPC is not found.
 */
package unnamed

import com.garsaren.glow.business.npc.impl.R

object NpcNotFoundAction : () -> Unit {
    override fun invoke() {
        ContextUtils.toastResource(R.string.cannot_find_npc)
    }
}
