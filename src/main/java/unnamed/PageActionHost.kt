package unnamed

import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab

/**
 * The actions of a home tab's page, each handled by its own handler: the page's top bar
 * ([Listener]) and the home page's requests to the tab ([TabPageHandler]).
 */
interface PageActionHost {

    /** The top bar of a page: the search (NPC square) entry and the NPC list entry. */
    interface Listener {
        /** Attaches to the page whose top bar this handles; the entries do nothing before. */
        fun PageActionRegistry.registerTopBar()

        /** The search entry was tapped: opens the NPC square. */
        fun onSquareClick()

        /** The NPC list entry was tapped. */
        fun onNpcListClick()
    }

    /** A home tab's page as the home page drives it. */
    interface TabPageHandler {
        /** The home tab this handler serves. */
        val tab: Tab

        /** Attaches to the home page. */
        fun HomeFragment.registerPageAction()

        /** The tab was tapped again while shown. */
        fun onTabReselected()

        /** Carries out [action], sent to this tab. */
        fun handlePageAction(action: HomeActionToDiscoveryTab)
    }
}
