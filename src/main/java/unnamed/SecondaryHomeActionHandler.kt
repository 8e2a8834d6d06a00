package unnamed

import android.content.Context
import android.content.Intent
import com.garsaren.glow.business.home.api.bean.HomeAction

/**
 * Fallback home handler, used when no home page is registered: it restarts the app from its
 * launcher activity (the package manager's launch intent) and carries the action along in
 * [GlowRouter.EXTRA_HOME_ACTION]. Does nothing when the package has no launcher activity.
 */
@DefaultImpl(HomeActionHandler::class)
class SecondaryHomeActionHandler : HomeActionHandler {

    override fun handleAction(context: Context?, action: HomeAction) {
        launch(context) {
            putExtra(GlowRouter.EXTRA_JUMP_FROM, "JUMP_TO_MAIN_FROM_HOME_ACTION")
            putExtra(GlowRouter.EXTRA_HOME_ACTION, action)
        }
    }

    override fun onRefresh(context: Context?) {
        launch(context) {}
    }

    private fun launch(context: Context?, block: Intent.() -> Unit) {
        val ctx = context ?: AppHolder.instance.context
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.block()
        ctx.startActivity(intent)
    }
}
