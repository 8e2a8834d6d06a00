/*
 * Connects a home screen's ViewPager to the current tab held in the fragment's view model.
 * registerBottomBar must run first: it stores the fragment, sets up the pager, picks the default
 * tab and observes currentTab. Click handlers and selectTab only write currentTab, and that
 * observer moves the pager. Handlers that check bottomBar do nothing before registration.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.garsaren.glow.business.home.api.bean.HomeAction
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams

class HomeTabController : HomeListener.BottomBarHandler {

    /**
     * Built on first use from bottomBar, so it needs registerBottomBar to have stored the fragment
     * first, or the !! throws.
     */
    private val adapter: HomePagerAdapter by lazy {
        HomePagerAdapter(bottomBar!!)
    }
    private var bottomBar: HomeFragment? = null

    override fun registerBottomBar(fragment: HomeFragment) {
        bottomBar = fragment

        fragment.viewBinding.viewPager.apply {
            offscreenPageLimit = 4
            adapter = this@HomeTabController.adapter
            // With swiping turned off, pages change only through currentTab.
            isUserInputEnabled = false
        }
        adapter.notifyDataSetChanged()

        // 选中默认标签
        adapter.items
            .find { it.defaultSelect }
            ?.let { fragment.viewModel.currentTab.setValue(it.tab) }

        // Tied to the view lifecycle, so it stops when the view is destroyed. A tab missing from
        // the adapter gives index -1 and is ignored. The false argument switches pages without a
        // scroll animation.
        fragment.viewModel.currentTab.observe(fragment.viewLifecycleOwner, Observer { tab ->
            adapter.items
                .indexOfFirst { it.tab == tab }
                .let { index ->
                    if (index != -1) {
                        fragment.viewBinding.viewPager.setCurrentItem(index, false)
                    }
                }
        })
    }

    override fun selectTab(fragment: HomeFragment, tab: Tab) {
        fragment.viewModel.currentTab.update(tab)
    }

    override fun onDiscoveryClicked(view: View) {
        bottomBar?.let { fragment ->
            if (view.isDoubleClick()) {
                adapter.onTabReselected(Tab.Discovery)
            } else {
                fragment.viewModel.currentTab.update(Tab.Discovery)
            }
        }
    }

    override fun onConversationClicked() {
        bottomBar?.let { fragment ->
            fragment.viewModel.currentTab.update(Tab.Conversation)
        }
    }

    override fun onMineClicked() {
        bottomBar?.let { fragment ->
            fragment.viewModel.currentTab.update(Tab.Mine)
        }
    }

    override fun dispatchHomeAction(fragment: HomeFragment, action: HomeAction) {
        adapter.dispatchHomeAction(action)
    }

    override fun onCreateNpcClicked() {
        ServiceLocator.getFirst(UgcNavigator::class.java).launchUgcCreateNpcPage(
            bottomBar?.context ?: return,
            UgcEventParams(eventPage = "home_page", tab = "home_npc_create"),
            true
        )
    }
}
