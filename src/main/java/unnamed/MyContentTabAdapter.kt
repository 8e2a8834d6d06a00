/*
 * Supplies a user's own-content page with three tabs, for NPCs, topics and memories, each titled
 * with its count. Each tab's list fragment is created through a ServiceLocator lookup. After a
 * created fragment resumes, if it is a BaseFragment its load state is observed, and each finished
 * refresh makes the host reload that tab's count.
 */
package unnamed

import unnamed.ProfileNavigator.StartTab
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.api.ByOwnCreated
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.util.runOnResumed

class MyContentTabAdapter(
    private val fragment: UserCreateFragment,
    myNpcCount: Int,
    myTopicCount: Int,
    myMemoryCount: Int
) : DataStateAdapter<MyContentTabAdapter.TabItem>(
    fragment,
    listOf(
        TabItem(
            ContextUtils.getString(R.string.my_npc_tab, myNpcCount),
            StartTab.Npc
        ),
        TabItem(
            ContextUtils.getString(R.string.my_topic_tab, myTopicCount),
            StartTab.Topic
        ),
        TabItem(
            ContextUtils.getString(R.string.my_memory_tab, myMemoryCount),
            StartTab.Memory
        ),
    )
) {
    /**
     * Not a data class, so the id follows object identity rather than title or tab.
     */
    class TabItem(val title: String, val tab: StartTab) : Identifiable {
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun createFragment(position: Int): Fragment {
        // Positions follow the list order above: 0 is Npc, 1 is Topic, 2 is Memory.
        val tab = items[position].tab
        val fragment = when (tab) {
            StartTab.Npc -> {
                ServiceLocator.getFirst<NpcRepository3>()
                    .newNpcListFragment(
                        ByOwnCreated,
                        DisplayUtils.intDpToPx(12),
                        ListPageEventParam(
                            "mine_create_page",
                            "mine_create_npc"
                        )
                    )
            }
            StartTab.Topic -> {
                ServiceLocator.getFirst<TopicNavigator>()
                    .createTopicFragment(false, true, false, false, 0L, DisplayUtils.intDpToPx(12), 0, "mine_create_page")
            }
            StartTab.Memory -> {
                ServiceLocator.getFirst<MemoryRouter>()
                    .newMemoryListFragment(HomeTab.My, DisplayUtils.intDpToPx(12))
            }
        }.also {
            // Observation waits until the fragment is resumed. Fragments that are not a
            // BaseFragment never trigger a count refresh.
            it.runOnResumed { (it as? BaseFragment)?.let { list -> observeTab(tab, list) } }
        }
        return fragment
    }

    // Once a tab's list finishes a refresh, the matching count on the host page is refreshed too.
    private fun observeTab(tab: StartTab, listFragment: BaseFragment) {
        // Observes with the host's view lifecycle, so updates stop when the host view is
        // destroyed.
        listFragment.viewModel.loadState.observe(fragment.viewLifecycleOwner) {
            // Both conditions must hold: loading has finished and the state is REFRESH.
            if (listFragment.viewModel.loadFinished && it == PagedListViewModel.LoadState.REFRESH) {
                when (tab) {
                    StartTab.Npc ->
                        fragment.viewModel.refreshNpcCount()

                    StartTab.Topic ->
                        fragment.viewModel.refreshTopicCount()

                    StartTab.Memory ->
                        fragment.viewModel.refreshMemoryCount()
                }
            }
        }
    }
}
