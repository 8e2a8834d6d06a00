/*
 * Builds the NPC detail page's tabs through a chain of observers. registerTab watches the page's
 * view lifecycle owner; each non-null owner subscribes a new NpcPagerObserver to the NPC detail
 * info. Each non-null info replaces the ViewPager adapter and the TabLayoutMediator, detaching the
 * old mediator first. The adapter has one tab in single-tab mode, otherwise about, topics and
 * memories, plus achievements when the NPC has a quest series. Each tab's fragment is made only
 * when first requested.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.ui.tabs.TabLayout

class NpcTabsInitializer : TabRegistry.Listener {
    override fun NpcDetailEventHandler.registerTab() {
        // The page itself is the owner here, so its view owner is tracked across every view it
        // creates.
        viewLifecycleOwnerLiveData.observe(this, NpcTabsObserver(this))
    }
}

class NpcTabsObserver(private val npcDetailPage: NpcDetailEventHandler) : Observer<LifecycleOwner?> {

    override fun onChanged(t: LifecycleOwner?) {
        t?.let {
            // Info is observed with the view's owner, so updates stop with that view, and each
            // view gets its own observer, which starts with no mediator.
            npcDetailPage.viewModel.npcDetailInfo.observe(it, NpcPagerObserver(this))
        }
    }

    class NpcPagerObserver(private val tabsObserver: NpcTabsObserver) : Observer<NpcDetailInfo?> {
        /**
         * Kept between updates so the next update can detach it.
         */
        private var mediator: TabLayoutMediator? = null

        override fun onChanged(t: NpcDetailInfo?) {
            // Null info leaves the tabs as they are; otherwise the pager's first child, its inner
            // RecyclerView, loses overscroll before the rebuild.
            t?.let { data ->
                val swipeFix = tabsObserver.npcDetailPage
                (
                    tabsObserver.npcDetailPage.viewBinding.viewPager.getChildAt(0) as? RecyclerView
                )?.overScrollMode = View.OVER_SCROLL_NEVER
                // Detached before the adapter changes, so the old mediator stops syncing tabs with
                // the old adapter.
                mediator?.detach()
                swipeFix.viewBinding.viewPager.adapter = NpcPagerAdapter(data, swipeFix, this)
                mediator = TabLayoutMediator(
                    swipeFix.viewBinding.tabLayout,
                    swipeFix.viewBinding.viewPager,
                    NpcTabConfigurator(data)
                ).also { it.attach() }
            }
        }

        class NpcTabConfigurator(private val npcDetailInfo: NpcDetailInfo) :
            TabLayoutMediator.TabConfigurationStrategy {
            /**
             * Positions map to about, topics, memories and achievements, and a count is shown only
             * when it is positive. In single-tab mode only position 0 exists.
             */
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                when (position) {
                    0 -> tab.text = ContextUtils.getString(R.string.about_someone)
                    // With topicNum 5 the label is topic_of_someone formatted with 5; with 0 it is
                    // the plain tab_topic text. Memories follow the same rule.
                    1 -> tab.text = if (npcDetailInfo.npcBean.npcStaticInfo.topicNum > 0) {
                        ContextUtils.getString(R.string.topic_of_someone, npcDetailInfo.npcBean.npcStaticInfo.topicNum)
                    } else {
                        ContextUtils.getString(R.string.tab_topic)
                    }

                    2 -> tab.text = if (npcDetailInfo.npcBean.npcStaticInfo.memoryNum > 0) {
                        ContextUtils.getString(R.string.memory_of_someone, npcDetailInfo.npcBean.npcStaticInfo.memoryNum)
                    } else {
                        ContextUtils.getString(R.string.tab_memory)
                    }

                    3 -> tab.text = ContextUtils.getString(R.string.tab_achievement)

                    else -> tab.text = ""
                }
                // Runs for every position, the empty-text case included.
                tab.view.textView.letterSpacing = 0f
            }
        }

        class NpcPagerAdapter(
            private val npcDetailInfo: NpcDetailInfo,
            fragment: Fragment,
            private val observer: NpcPagerObserver
        ) : FragmentStateAdapter(fragment) {
            /**
             * Built when the adapter is made, so singleTabMode is read once per adapter; null
             * counts as multi-tab. With hasSeriesTask true there are 4 tabs, otherwise 3.
             */
            val fragments: List<Lazy<Fragment>> =
                if (observer.tabsObserver.npcDetailPage.viewModel.singleTabMode.value == true) {
                    mutableListOf(lazy(SingleTabFragmentFactory))
                } else {
                    mutableListOf(
                        lazy(AboutTabFragmentFactory),
                        lazy {
                            ServiceLocator.getFirst(TopicNavigator::class.java)
                                .createTopicFragment(
                                    false, false, true,
                                    npcDetailInfo.npcBean.author?.id?.let { it == AccountManager.getUserInfo().userId } ?: false,
                                    npcDetailInfo.npcBean.npcGroupId,
                                    DisplayUtils.intDpToPx(12),
                                    0,
                                    page = "npc_detail_page"
                                )
                        },
                        lazy {
                            ServiceLocator.getFirst(MemoryRouter::class.java).newMemoryListFragment(
                                HomeTab.Npc,
                                DisplayUtils.intDpToPx(12),
                                npcId = npcDetailInfo.npcBean.npcGroupId
                            )
                        }
                    ).apply {
                        // An NPC with a quest series also gets its achievements tab.
                        if (npcDetailInfo.npcBean.hasSeriesTask == true) {
                            add(lazy { NpcAchievementFragment.newInstance(npcDetailInfo.npcBean) })
                        }
                    }
                }

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                // Creates the position's fragment on the first request and returns the same
                // instance after that.
                return fragments[position].value
            }
        }
    }
}
