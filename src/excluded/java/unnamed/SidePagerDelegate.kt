package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sets up the side pager, its tabs and the remembered tab selection.
class SidePagerDelegate: SidePagerContract.PagerRegistrar {

    private lateinit var fragment: PagerFragment
    private lateinit var adapter: NpcTabsAdapter

    override fun PagerFragment.registerPager() {
        fragment = this
        // The memory check runs on Dispatchers.Primary; the adapter and views are built only after
        // it returns.
        lifecycleScope.launch(AppDispatchers.fastMainScope) {
            val canCreateMemory = withContext(AppDispatchers.primaryDispatcher) {
                ImConversationManager.checkCanCreateMemory(viewModel.npc().id(), 50)
            }
            adapter = NpcTabsAdapter(
                fragment,
                fragment.viewModel.npc(),
                canCreateMemory
            )
            viewBinding.viewPager.apply {
                // Keeps two pages on each side alive, so nearby tabs are not recreated while
                // swiping.
                offscreenPageLimit = 2
                (getChildAt(0) as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                adapter = this@SidePagerDelegate.adapter
            }
            TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
                tab.setText(adapter.tabs()[position].title())
            }.attach()

            (containerViewModel.lastSelectedTab.value ?: SideTab.TOPIC).also {
                // Uses the remembered tab, or TOPIC when none is remembered; if that tab is
                // absent, the pager stays on its first page.
                val pos = adapter.tabs().indexOfFirst { t -> t.type() === it }
                if (pos != -1) {
                    viewBinding.viewPager.setCurrentItem(pos, false)
                }
            }

            viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    adapter.tabs()[position].type().let {
                        if (it is SideTab) {
                            containerViewModel.lastSelectedTab.value = it
                        }
                    }
                }
            })

            // A pending TabResetEvent overrides the restored tab. It is removed so it applies only
            // once.
            EventBusRegistry.getDefault().getStickyEvent(TabResetEvent::class.java)?.also {
                viewBinding.viewPager.setCurrentItem(0, false)
                EventBusRegistry.getDefault().removeStickyEvent(TabResetEvent::class.java)
            }
        }
    }
}
