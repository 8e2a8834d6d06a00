/*
 * Runs the NPC deletion once the confirm dialog reports its choice, then closes the detail screen
 * and queues a success toast for the previous activity.
 */
package unnamed

import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.runOnceOnResume

class DeleteConfirmCallback(private val fragment: NpcDetailEventHandler) : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
        // Only false deletes; true does nothing.
        if (!bool) {
            fragment.viewModel.deleteNpc { isOk ->
                if (isOk) {
                    fragment.finishActivity()
                    val activity = AppFrontBackHelper.instance.getPreviousActivity() as? BaseActivity
                    // The toast waits for that activity's next resume, so it shows on the screen
                    // the user returns to.
                    activity?.runOnceOnResume(DeleteSuccessAction)
                }
            }
        }
    }

    object DeleteSuccessAction : () -> Unit {
        override fun invoke() {
            ContextUtils.toastResource(R.string.operation_success)
        }
    }

}
