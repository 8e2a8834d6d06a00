/*
 * Shows the create-NPC success toast resource each time it runs.
 */
package unnamed

import com.garsaren.glow.business.ugc.impl.R

object CreateSuccessToast : Runnable {
    override fun run() {
        MainThreadRunner.toastResource(R.string.create_npc_success)
    }
}
