/*
 * Configures the side fragment's ViewPager2 and tabs inside one coroutine. The coroutine checks
 * chat messages off the main dispatcher, then builds the adapter and links the tabs. It then
 * restores the saved tab and copies later page changes into containerViewModel.selectedTab.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sets up the side pager, its tabs and the remembered tab selection.
class SidePagerDelegate: SidePagerContract.PagerRegistrar {

    private lateinit var fragment: ConversationSideFunctionFragment
    /**
     * Assigned only after the message check returns, so it is unset until then.
     */
    private lateinit var adapter: NpcTabsAdapter

    override fun ConversationSideFunctionFragment.registerPager() {
        fragment = this
        lifecycleScope.launch(AppDispatchers.fastMainScope) {
            val canCreateMemory = withContext(AppDispatchers.primaryDispatcher) {
                ImConversationManager.existValidChatMessage(viewModel.npcInfo.imAccount, 50)
            }
            adapter = NpcTabsAdapter(
                fragment,
                fragment.viewModel.npcInfo,
                canCreateMemory
            )
            viewBinding.pager.apply {
                offscreenPageLimit = 2
                (getChildAt(0) as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                // The qualifier is needed because, inside apply, the plain name adapter would
                // refer to the pager's own property.
                adapter = this@SidePagerDelegate.adapter
            }
            TabLayoutMediator(viewBinding.tabs, viewBinding.pager) { tab, position ->
                tab.setText(adapter.items[position].title)
            }.attach()

            (containerViewModel.selectedTab.value ?: NpcTabType.TOPIC).also {
                // If the stored tab (TOPIC when none is stored) is not among the items, the result
                // is -1 and the page stays unchanged.
                val pos = adapter.items.indexOfFirst { t -> t.tab == it }
                if (pos != -1) {
                    viewBinding.pager.setCurrentItem(pos, false)
                }
            }

            viewBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    adapter.items[position].tab.let {
                        // Only NpcTabType tabs are saved; any other tab leaves selectedTab as it
                        // is.
                        if (it is NpcTabType) {
                            containerViewModel.selectedTab.value = it
                        }
                    }
                }
            })

            // Removing the sticky event means this reset to page 0 happens only once.
            EventBusRegistry.getDefault().getStickyEvent(TabResetEvent::class.java)?.also {
                viewBinding.pager.setCurrentItem(0, false)
                EventBusRegistry.getDefault().removeStickyEvent(TabResetEvent::class.java)
            }
        }
    }
}
