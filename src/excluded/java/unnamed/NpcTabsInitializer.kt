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
        // Observing with the page as owner reruns setup each time a new view lifecycle is created,
        // such as after the view is recreated.
        viewLifecycleOwnerLiveData.observe(this, NpcTabsObserver(this))
    }
}

class NpcTabsObserver(private val npcDetailPage: NpcDetailEventHandler) : Observer<LifecycleOwner?> {

    override fun onChanged(t: LifecycleOwner?) {
        t?.let {
            // This is scoped to the view lifecycle, so the detail observer is dropped with the
            // view and a fresh one is added for the next view.
            npcDetailPage.viewModel.npcDetail.observe(it, NpcPagerObserver(this))
        }
    }

    class NpcPagerObserver(private val tabsObserver: NpcTabsObserver) : Observer<NpcDetailInfo2?> {
        override fun onChanged(t: NpcDetailInfo2?) {
            // Each non-null detail rebuilds the pager with a new adapter and freshly configured
            // tabs. Null emissions are ignored. The first child is cast only to turn off its
            // over-scroll effect.
            t?.let { data ->
                val swipeFix = tabsObserver.npcDetailPage
                (
                    tabsObserver.npcDetailPage.binding.viewPager.getChildAt(0) as? RecyclerView
                )?.overScrollMode = View.OVER_SCROLL_NEVER
                swipeFix.binding.viewPager.adapter = NpcPagerAdapter(data, swipeFix, this)
                TabLayoutMediator(
                    swipeFix.binding.tabLayout,
                    swipeFix.binding.viewPager,
                    NpcTabConfigurator(data)
                ).attach()
            }
        }

        class NpcTabConfigurator(private val npcDetailInfo: NpcDetailInfo2) :
            TabLayoutMediator.TabConfigurationStrategy {
            /**
             * Positions map to about, topics and memories, and a count is shown only when it is
             * positive. In single-tab mode only position 0 exists.
             */
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                when (position) {
                    0 -> tab.text = ContextUtils.getString(R.string.about_someone)
                    1 -> tab.text = if (npcDetailInfo.npcBean.statistics.topicCount > 0) {
                        ContextUtils.getString(R.string.topic_of_someone, npcDetailInfo.npcBean.statistics.topicCount)
                    } else {
                        ContextUtils.getString(R.string.tab_topic)
                    }

                    2 -> tab.text = if (npcDetailInfo.npcBean.statistics.memoryCount > 0) {
                        ContextUtils.getString(R.string.memory_of_someone, npcDetailInfo.npcBean.statistics.memoryCount)
                    } else {
                        ContextUtils.getString(R.string.tab_memory)
                    }

                    else -> tab.text = ""
                }
                // Letter spacing is forced to zero whatever the tab style sets.
                tab.view.textView.letterSpacing = 0f
            }
        }

        class NpcPagerAdapter(
            private val npcDetailInfo: NpcDetailInfo2,
            fragment: Fragment,
            private val observer: NpcPagerObserver
        ) : FragmentStateAdapter(fragment) {
            /**
             * Pages are built lazily on first request. singleTabMode is read once here, so a
             * change takes effect only with a new adapter.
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
                                    npcDetailInfo.npcBean.name,
                                    DisplayUtils.intDpToPx(12),
                                    source = "npc_detail_page"
                                )
                        },
                        lazy {
                            ServiceLocator.getFirst(MemoryRouter::class.java).create(
                                HomeTab.Npc,
                                DisplayUtils.intDpToPx(12),
                                publicBG = npcDetailInfo.npcBean.publicBackground,
                                npcName = npcDetailInfo.npcBean.name
                            )
                        }
                    )
                }

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                // Repeated requests for one position return the same fragment instance.
                return fragments[position].value
            }
        }
    }
}
