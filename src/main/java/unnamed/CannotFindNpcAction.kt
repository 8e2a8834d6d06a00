/*
 * Zero-argument action that toasts the cannot_find_npc string through MainThreadRunner.
 */
package unnamed

import com.garsaren.glow.business.guide.impl.R

object CannotFindNpcAction : Function0<Unit> {
    override fun invoke() {
        MainThreadRunner.toastOnActivity(R.string.cannot_find_npc)
    }
}
