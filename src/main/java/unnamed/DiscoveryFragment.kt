package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.discovery.impl.R
import com.garsaren.glow.business.home.api.bean.HomeAction
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam

/**
 * The home page's Discovery tab: a top bar with two sub tabs -- the recommended NPC list of the NPC
 * feature ([NpcRepository3.newNpcListFragment] with [ByRecommend]) and the hot topic list of the
 * topic feature ([TopicNavigator.createTopicFragment]) -- and the search entry (the NPC square,
 * through [NpcSquareTopBarHandler]); the chosen sub tab's list is shown in `discoveryContainer`.
 * The NPC list shows first; the topic list is made when its sub tab is first chosen.
 */
class DiscoveryFragment : PageActionRegistry(), TabFragment {

    override val tab: Tab = Tab.Discovery

    private val topBarHandler = NpcSquareTopBarHandler()

    /** The notification-permission guide, offered on this page. */
    private val guideRegistrar = GuideRegistrar()

    private var npcTab: TextView? = null
    private var topicTab: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.discovery_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(topBarHandler) { registerTopBar() }
        with(guideRegistrar) { registerGuide() }
        view.findViewById<View>(R.id.discoverySearchTv).setOnClickListener { topBarHandler.onSquareClick() }
        npcTab = view.findViewById<TextView>(R.id.discoveryNpcTabTv).apply { setOnClickListener { showSubTab(CreateKind.Npc) } }
        topicTab = view.findViewById<TextView>(R.id.discoveryTopicTabTv).apply { setOnClickListener { showSubTab(CreateKind.Topic) } }
        // After recreation the lists are restored by the child fragment manager; the shown one stays.
        val restored = childFragmentManager.findFragmentByTag(TAG_TOPIC)?.takeIf { !it.isHidden }
        showSubTab(if (restored != null) CreateKind.Topic else CreateKind.Npc)
    }

    override fun onDestroyView() {
        npcTab = null
        topicTab = null
        super.onDestroyView()
    }

    /** Shows the list of sub tab [kind] (Topic: the hot topics; anything else: the NPCs). */
    private fun showSubTab(kind: CreateKind) {
        val showTopics = kind == CreateKind.Topic
        val tag = if (showTopics) TAG_TOPIC else TAG_NPC
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.filter { it.tag != tag && !it.isHidden }.forEach { transaction.hide(it) }
        val shown = childFragmentManager.findFragmentByTag(tag)
        if (shown == null) {
            transaction.add(R.id.discoveryContainer, if (showTopics) newTopicList() else newNpcList(), tag)
        } else {
            transaction.show(shown)
        }
        transaction.commitNow()
        npcTab?.alpha = if (showTopics) UNSELECTED_ALPHA else 1f
        topicTab?.alpha = if (showTopics) 1f else UNSELECTED_ALPHA
    }

    private fun newNpcList(): Fragment = ServiceLocator.getFirst(NpcRepository3::class.java).newNpcListFragment(
        ByRecommend,
        0,
        ListPageEventParam(eventPage = "home_page", tab = "discovery", entrance = "home_tab")
    )

    private fun newTopicList(): Fragment = ServiceLocator.getFirst(TopicNavigator::class.java).createTopicFragment(
        isHotTopicList = true,
        isMyTopicList = false,
        isNpcTopicList = false,
        isMyNpc = false,
        npcId = 0L,
        paddingTop = 0,
        paddingBottom = 0,
        page = "home_page"
    )

    /** A discovery action with a sub tab shows that sub tab; the others are only logged. */
    override fun handleAction(action: HomeAction) {
        AppLog.d("HomeAction", ReportConfig(uploadToEM = true)) { "discovery handleAction $action" }
        val subTab = (action as? HomeActionToDiscoveryTab)?.targetSubTab ?: return
        if (view != null) showSubTab(subTab)
    }

    private companion object {
        const val TAG_NPC = "DISCOVERY_NPC_LIST"
        const val TAG_TOPIC = "DISCOVERY_TOPIC_LIST"
        const val UNSELECTED_ALPHA = 0.5f
    }
}
