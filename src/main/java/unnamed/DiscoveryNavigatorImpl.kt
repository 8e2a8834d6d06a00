package unnamed

import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam

/**
 * The home page's Discovery tab: the recommended NPC list of the NPC feature
 * ([NpcRepository3.newNpcListFragment] with [ByRecommend]), reported as the home page's
 * discovery tab.
 */
@ServiceImpl(DiscoveryNavigator::class)
class DiscoveryNavigatorImpl : DiscoveryNavigator {

    override fun createFragment(): Fragment =
        ServiceLocator.getFirst(NpcRepository3::class.java).newNpcListFragment(
            ByRecommend,
            0,
            ListPageEventParam(eventPage = "home_page", tab = "discovery", entrance = "home_tab")
        )
}
