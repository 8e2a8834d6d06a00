/*
 * Toast action queued for the previous activity's resume on network errors.
 */
package unnamed

import com.garsaren.glow.business.npc.impl.R

object NetworkErrorAction : () -> Unit {
    override fun invoke() {
        ContextUtils.toastResource(R.string.network_error_retry)
    }
}
