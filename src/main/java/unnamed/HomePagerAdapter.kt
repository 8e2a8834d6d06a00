/*
 * Builds the home tab pages for a pager from the user's home setting and forwards home actions and
 * tab events to each page. Pages are cached per Tab in fragments. An action for an uncached tab
 * goes to a matching child of the host if one exists; otherwise it waits in pendingActions until
 * that page gets a view lifecycle owner. On each resume, the cache is refilled from the host's
 * TabFragment children when its size differs from the tab count.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garsaren.glow.business.home.api.bean.HomeAction
import com.garsaren.glow.business.home.api.bean.HomeActionToConversationTab
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.business.home.impl.R
import com.garsaren.glow.common.ui.tabs.TabLayout
import com.garsaren.glow.common.util.onResume

class HomePagerAdapter(private val fragment: HomeFragment) : DataStateAdapter<HomePagerAdapter.TabInfo>(fragment, loadTabs()) {

    /**
     * Maps each Tab to its page; it is filled by createFragment, the resume rescan and the child
     * lookup in dispatchHomeAction.
     */
    private val fragments = linkedMapOf<Tab, Fragment>()
    /**
     * Maps each Tab to an action waiting for its page; the value becomes null once the action is
     * delivered.
     */
    private val pendingActions = linkedMapOf<Tab, HomeAction?>()

    init {
        fragment.onResume {
            // Rescans only when the counts differ, for example three tabs but one cached page.
            if (fragments.size != this.items.size) {
                val fragmentManager = fragment.childFragmentManager
                val tabFragments = fragmentManager.fragments.filterIsInstance<TabFragment>()
                for (f in tabFragments) {
                    Logger.e("HomeAction") { "HomePagerAdapter onResume f:$f" }
                    fragments[f.tab] = f as Fragment
                }
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        val info = this.items[position]
        val tab = info.tab
        val f = when (tab) {
            Tab.Discovery -> ServiceLocator.getFirst(DiscoveryNavigator::class.java).createFragment()
            Tab.Conversation -> ServiceLocator.getFirst(NpcRepository3::class.java).getNpcListFragment()
            else -> ServiceLocator.getFirst(ProfileNavigator::class.java).createFragment()
        }
        fragments[tab] = f
        // A parked action waits until the new page has a view; the observer then removes itself,
        // so delivery runs once.
        pendingActions[tab]?.let { action ->
            Logger.e("HomeAction") { "HomePagerAdapter createFragment handlePendingAction f:$f action:$action" }
            f.viewLifecycleOwnerLiveData.observe(f, object : Observer<LifecycleOwner?> {
                override fun onChanged(owner: LifecycleOwner?) {
                    if (owner != null) {
                        f.viewLifecycleOwnerLiveData.removeObserver(this)
                        // fragments[tab] is already set above, so this call reaches handleAction
                        // instead of parking the action again.
                        dispatchHomeAction(action)
                        pendingActions[tab] = null
                    }
                }
            })
        }
        return f
    }

    fun dispatchHomeAction(action: HomeAction) {
        Logger.d("HomeAction", ReportConfig(uploadToEM = true)) { "HomePagerAdapter dispatchHomeAction f:${fragments[action.tab]} action:$action" }
        // For an uncached tab, an existing child page for that tab is reused if found; otherwise
        // the action is parked.
        if (fragments[action.tab] == null) {
            val child =
                    this.fragment.childFragmentManager.fragments.find { (it as? TabFragment)?.tab == action.tab }
            if (child != null) {
                Logger.d("HomeAction", ReportConfig(uploadToEM = true)) { "HomePagerAdapter dispatchHomeAction get from child:$child action:$action" }
                (child as? TabFragment)?.handleAction(action)
                fragments[action.tab] = child
                return
            }
            pendingActions[action.tab] = action
            return
        }
        // Only Discovery and Conversation pages receive actions, and each action must be of the
        // matching class or the cast throws.
        when (action.tab) {
            Tab.Discovery -> (fragments[action.tab] as? TabFragment)?.handleAction(action as HomeActionToDiscoveryTab)
            Tab.Conversation -> (fragments[action.tab] as? TabFragment)?.handleAction(action as HomeActionToConversationTab)
            else -> {}
        }
    }

    fun onTabEntered(tab: Tab) {
        val enterInfo = this.items.firstOrNull { it.tab == tab } ?: return
        (fragments[enterInfo.tab] as? TabFragment)?.onShown()
    }

    /** The shown [tab] was tapped again: its page is told (e.g. to scroll back to the top). */
    fun onTabReselected(tab: Tab) {
        (fragments[tab] as? TabFragment)?.onTabReselected()
    }

    fun onTabSelectedChanged(isSelected: Boolean, tab: TabLayout.Tab) {
        // Assumes that TabLayout positions line up with this adapter's items.
        val t = this.items[tab.position].tab
        (fragments[t] as? TabFragment)?.setTabSelected(isSelected)
    }

    class TabInfo(val title: String, val tab: Tab, val defaultSelect: Boolean) : ListItem {
        /**
         * The id comes from the title's hash, so two tabs with the same title share an id.
         */
        override val id: Long
            get() = title.hashCode().toLong()
    }

    companion object {
        private fun loadTabs(): List<TabInfo> {
            return try {
                // Each homeTab.id must be non-null and a valid Tab ordinal; any exception falls
                // through to the default list.
                val config = ServiceLocator.getFirst(UserService::class.java).getHomeSetting()
                // A tab id is the Tab's ordinal.
                config.homeTabs.map { homeTab ->
                    TabInfo(homeTab.name, Tab.entries[homeTab.id!!.toInt()], homeTab.select)
                }.toMutableList().apply {
                    // The Mine tab is appended after the configured tabs.
                    add(TabInfo(getString(R.string.my), Tab.Mine, false))
                }
            } catch (e: Exception) {
                // Any failure yields the fixed Discovery, Conversation, Mine list, with Discovery
                // preselected.
                e.printStackTrace()
                mutableListOf(
                        TabInfo(getString(R.string.tab_discovery), Tab.Discovery, true),
                        TabInfo(getString(R.string.tab_conversation), Tab.Conversation, false),
                        TabInfo(getString(R.string.my), Tab.Mine, false),
                )
            }
        }
    }
}
