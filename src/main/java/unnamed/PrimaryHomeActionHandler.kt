package unnamed

import android.content.Context
import com.garsaren.glow.business.home.api.bean.HomeAction

/**
 * Opens the home page: [onRefresh] just brings it up, [handleAction] brings it up with the action
 * in [GlowRouter.EXTRA_HOME_ACTION] so the home page switches to the action's tab and hands the
 * action on. A null context falls back to the application context.
 */
@ServiceImpl(HomeActionHandler::class)
class PrimaryHomeActionHandler : HomeActionHandler {

    override fun handleAction(context: Context?, action: HomeAction) {
        val ctx = context ?: AppHolder.instance.context
        GlowRouter.startMainActivity(ctx) {
            putExtra(GlowRouter.EXTRA_JUMP_FROM, "JUMP_TO_MAIN_FROM_HOME_ACTION")
            putExtra(GlowRouter.EXTRA_HOME_ACTION, action)
        }
    }

    override fun onRefresh(context: Context?) {
        GlowRouter.startMainActivity(context ?: AppHolder.instance.context)
    }
}
