/*
 * Keeps the registry given to registerTopBar and uses its context to open the square page or the
 * NPC list through the first NpcRepository3 service.
 */
package unnamed

import com.garsaren.glow.business.npc.api.SquarePageEventParam

class NpcSquareTopBarHandler : PageActionHost.Listener {
    private var fragment: PageActionRegistry? = null

    override fun PageActionRegistry.registerTopBar() {
        fragment = this
    }

    override fun onSquareClick() {
        // Returns without opening when there is no registry or context yet.
        ServiceLocator.getFirst(NpcRepository3::class.java).openSquarePage(fragment?.context ?: return, SquarePageEventParam())
    }

    override fun onNpcListClick() {
        ServiceLocator.getFirst(NpcRepository3::class.java).openNpcList(fragment?.context)
    }
}
