package unnamed

import androidx.fragment.app.Fragment

/**
 * The discovery feature as the home page sees it, looked up through [ServiceLocator].
 */
interface DiscoveryNavigator {
    /** A new discovery page (the home pager's Discovery tab). */
    fun createFragment(): Fragment
}
