package unnamed

import androidx.fragment.app.Fragment

/**
 * The home page's Discovery tab: [DiscoveryFragment], its search entry over the recommended NPC
 * list of the NPC feature.
 */
@ServiceImpl(DiscoveryNavigator::class)
class DiscoveryNavigatorImpl : DiscoveryNavigator {

    override fun createFragment(): Fragment = DiscoveryFragment()
}
