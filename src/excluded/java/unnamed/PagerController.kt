/*
 * Connects a fragment's ViewPager to its tab layout. registerPager stores the receiver scope,
 * installs a lazily built adapter whose counts come from the scope's view model, jumps to the tab
 * named by the START_TAB_KEY argument, and keeps the first three tab titles in step with live
 * counts. registerPager must run before adapter is first read, because the lazy block dereferences
 * pager with !!.
 */
package unnamed

import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.util.isSafeForUI

/**
 * 容纳Fragment内ViewPager的功能
 */
class PagerController : PagerRegistrar {

    private var pager: EventScope? = null

    /**
     * Built once, on first access, from the counts at that moment; later count changes reach the
     * tab titles only through the observers below.
     */
    private val adapter by lazy {
        MyContentTabAdapter(pager!!, pager!!.viewModel.npcCount, pager!!.viewModel.topicCount, pager!!.viewModel.memoryCount)
    }

    override fun EventScope.registerPager() {
        this@PagerController.pager = this
        viewBinding.pager.offscreenPageLimit = 2
        viewBinding.pager.adapter = adapter
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.pager) { tab, position ->
            tab.text = adapter.items[position].title
        }.attach()
        //直接切换到参数中指定的Tab
        requireArguments().getSerializable("START_TAB_KEY").let {
            // The cast throws if the argument is absent or not a UserApi.Tab, so the START_TAB_KEY
            // argument must always be supplied.
            it as UserApi.Tab
            val index = adapter.items.indexOfFirst { item -> item.tab == it }
            // indexOfFirst gives -1 when no item matches, and the pager then stays on its default
            // page; false switches without a scroll animation.
            if (index != -1) {
                viewBinding.pager.setCurrentItem(index, false)
            }
        }

        // Tab 0 follows the npc count: a count of 3 gives my_npc_tab formatted with 3, while 0
        // falls back to plain tab_npc; updates are skipped when isSafeForUI is false.
        viewModel.npcCountLive.observe(viewLifecycleOwner) {
            if (isSafeForUI) {
                viewBinding.tabLayout.getTabAt(0)?.text =
                    if (it > 0) resourceString(R.string.my_npc_tab, it) else resourceString(R.string.tab_npc)
            }
        }
        viewModel.topicCountLive.observe(viewLifecycleOwner) {
            if (isSafeForUI) {
                viewBinding.tabLayout.getTabAt(1)?.text =
                    if (it > 0) resourceString(R.string.my_topic_tab, it) else resourceString(R.string.tab_topic)
            }
        }
        viewModel.memoryCountLive.observe(viewLifecycleOwner) {
            if (isSafeForUI) {
                viewBinding.tabLayout.getTabAt(2)?.text =
                    if (it > 0) resourceString(R.string.my_memory_tab, it) else resourceString(R.string.tab_memory)
            }
        }
    }
}
