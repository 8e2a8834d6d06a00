package unnamed

import android.content.Intent
import android.view.View
import com.garsaren.glow.business.home.api.bean.HomeAction

/**
 * The jobs of the home page ([HomeFragment]), each handed to its own delegate: the bottom bar and
 * pager ([BottomBarHandler], HomeTabController), the permission prompts ([PermissionHandler]),
 * the intents that open home ([RouteHandler]) and the back key ([BackHandler]).
 */
interface HomeListener {

    /** The bottom bar with its tabs and the pager that shows one page per tab. */
    interface BottomBarHandler {
        /** Sets up the pager and bottom bar of [fragment]; called once its view exists. */
        fun registerBottomBar(fragment: HomeFragment)

        /** Shows [tab]. */
        fun selectTab(fragment: HomeFragment, tab: Tab)

        /** The discovery tab was tapped ([view] is the tapped tab; a double tap reselects it). */
        fun onDiscoveryClicked(view: View)

        /** The conversation tab was tapped. */
        fun onConversationClicked()

        /** The mine tab was tapped. */
        fun onMineClicked()

        /** Hands [action] to the page of its tab. */
        fun dispatchHomeAction(fragment: HomeFragment, action: HomeAction)

        /** The create button was tapped: opens NPC creation. */
        fun onCreateNpcClicked()
    }

    /** Permission prompts shown by the home page. */
    interface PermissionHandler {
        /** Asks for the permissions the home page wants, once [fragment]'s view exists. */
        fun registerPermission(fragment: HomeFragment)
    }

    /** Intents that open or reopen the home page. */
    interface RouteHandler {
        /** Attaches to [fragment]; intents received before are handled now. */
        fun registerRoute(fragment: HomeFragment)

        /** Handles the intent the home activity was started with. */
        fun handleIntent(intent: Intent)

        /** Handles an intent delivered to the running home activity. */
        fun handleNewIntent(intent: Intent)
    }

    /** The back key on the home page. */
    interface BackHandler {
        /** True when the back press was used by the home page (the activity must not close). */
        fun onBack(fragment: HomeFragment): Boolean
    }
}
