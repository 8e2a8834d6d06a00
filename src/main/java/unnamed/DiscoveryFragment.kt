package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.discovery.impl.R
import com.garsaren.glow.business.home.api.bean.HomeAction
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam

/**
 * The home page's Discovery tab: a top bar with the search entry (the NPC square, through
 * [NpcSquareTopBarHandler]) over the recommended NPC list of the NPC feature
 * ([NpcRepository3.newNpcListFragment] with [ByRecommend]) in `discoveryContainer`.
 */
class DiscoveryFragment : PageActionRegistry(), TabFragment {

    override val tab: Tab = Tab.Discovery

    private val topBarHandler = NpcSquareTopBarHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.discovery_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(topBarHandler) { registerTopBar() }
        view.findViewById<View>(R.id.discoverySearchTv).setOnClickListener { topBarHandler.onSquareClick() }
        // After recreation the list is restored by the child fragment manager.
        if (childFragmentManager.findFragmentById(R.id.discoveryContainer) == null) {
            val list = ServiceLocator.getFirst(NpcRepository3::class.java).newNpcListFragment(
                ByRecommend,
                0,
                ListPageEventParam(eventPage = "home_page", tab = "discovery", entrance = "home_tab")
            )
            childFragmentManager.beginTransaction().add(R.id.discoveryContainer, list).commitNow()
        }
    }

    /** Discovery actions carry no page to open here; they are only logged. */
    override fun handleAction(action: HomeAction) {
        AppLog.d("HomeAction", ReportConfig(uploadToEM = true)) { "discovery handleAction $action" }
    }
}
