package unnamed

import android.content.Intent
import android.os.Build
import com.garsaren.glow.business.home.api.bean.HomeAction

/**
 * Routes the intents that open the home page: an intent with "JUMP_TO_MAIN_FROM_HOME_ACTION"
 * carries a [HomeAction] in [GlowRouter.EXTRA_HOME_ACTION]; its tab is selected and the action
 * is handed to that tab's page. Intents that come before [registerRoute] (the activity handles its
 * first intent before the fragment's view exists) are kept and handled on registration.
 */
class RouteDelegate : HomeListener.RouteHandler {

    private var fragment: HomeFragment? = null
    private val pending = mutableListOf<Intent>()

    override fun registerRoute(fragment: HomeFragment) {
        this.fragment = fragment
        val waiting = pending.toList()
        pending.clear()
        waiting.forEach { route(fragment, it) }
    }

    override fun handleIntent(intent: Intent) {
        val f = fragment
        if (f == null || f.view == null) pending.add(intent) else route(f, intent)
    }

    override fun handleNewIntent(intent: Intent) {
        handleIntent(intent)
    }

    private fun route(fragment: HomeFragment, intent: Intent) {
        val action = readAction(intent) ?: return
        Logger2.d("HomeAction", ReportConfig(uploadToEM = true)) { "RouteDelegate route action:$action" }
        fragment.selectTab(fragment, action.tab)
        fragment.dispatchHomeAction(fragment, action)
    }

    @Suppress("DEPRECATION")
    private fun readAction(intent: Intent): HomeAction? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(GlowRouter.EXTRA_HOME_ACTION, HomeAction::class.java)
        } else {
            intent.getParcelableExtra(GlowRouter.EXTRA_HOME_ACTION) as? HomeAction
        }
}
