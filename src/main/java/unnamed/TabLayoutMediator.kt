package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.common.ui.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * Keeps a [TabLayout] in step with a [ViewPager2]: one tab per page, configured by
 * [tabConfigurationStrategy]; selecting a tab moves the pager, and paging moves the indicator
 * and the selection. Nothing happens until [attach]; the pager must have its adapter by then.
 * With [autoRefresh] the tabs are rebuilt whenever the adapter's data changes.
 */
class TabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val autoRefresh: Boolean,
    private val smoothScroll: Boolean,
    private val tabConfigurationStrategy: TabConfigurationStrategy,
) {

    /**
     * Sets up a tab (text, icon, tag...) for the page at a position. Called again for every tab
     * each time the tabs are rebuilt.
     */
    fun interface TabConfigurationStrategy {
        fun onConfigureTab(tab: TabLayout.Tab, position: Int)
    }

    constructor(
        tabLayout: TabLayout,
        viewPager: ViewPager2,
        tabConfigurationStrategy: TabConfigurationStrategy,
    ) : this(tabLayout, viewPager, true, true, tabConfigurationStrategy)

    constructor(
        tabLayout: TabLayout,
        viewPager: ViewPager2,
        autoRefresh: Boolean,
        tabConfigurationStrategy: TabConfigurationStrategy,
    ) : this(tabLayout, viewPager, autoRefresh, true, tabConfigurationStrategy)

    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * True between [attach] and [detach].
     */
    var isAttached = false
        private set

    private var onPageChangeCallback: PageCallback? = null
    private var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var pagerAdapterObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Links the two views and builds the tabs. Throws if already attached or if the pager has no
     * adapter yet.
     */
    fun attach() {
        check(!isAttached) { "TabLayoutMediator is already attached" }
        val pagerAdapter = viewPager.adapter
            ?: throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
        adapter = pagerAdapter
        isAttached = true

        val pageCallback = PageCallback(tabLayout)
        onPageChangeCallback = pageCallback
        viewPager.registerOnPageChangeCallback(pageCallback)

        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.setCurrentItem(tab.position, smoothScroll)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        }
        onTabSelectedListener = tabListener
        tabLayout.addOnTabSelectedListener(tabListener)

        if (autoRefresh) {
            val observer = object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = populateTabsFromPagerAdapter()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = populateTabsFromPagerAdapter()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    populateTabsFromPagerAdapter()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = populateTabsFromPagerAdapter()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = populateTabsFromPagerAdapter()
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    populateTabsFromPagerAdapter()
            }
            pagerAdapterObserver = observer
            pagerAdapter.registerAdapterDataObserver(observer)
        }

        populateTabsFromPagerAdapter()
        // The pager may already sit on a page other than the first.
        tabLayout.setScrollPosition(viewPager.currentItem, 0f, true)
    }

    /**
     * Unlinks the views and removes all tabs. It can be attached again later.
     */
    fun detach() {
        if (autoRefresh) {
            pagerAdapterObserver?.let { adapter?.unregisterAdapterDataObserver(it) }
            pagerAdapterObserver = null
        }
        onTabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        onPageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        onTabSelectedListener = null
        onPageChangeCallback = null
        adapter = null
        isAttached = false
        tabLayout.removeAllTabs()
    }

    private fun populateTabsFromPagerAdapter() {
        tabLayout.removeAllTabs()
        val count = adapter?.itemCount ?: return
        for (i in 0 until count) {
            val tab = tabLayout.newTab()
            tabConfigurationStrategy.onConfigureTab(tab, i)
            tabLayout.addTab(tab, false)
        }
        if (count > 0) {
            val last = tabLayout.tabCount - 1
            val current = viewPager.currentItem.coerceAtMost(last)
            if (current != tabLayout.selectedTabPosition) {
                tabLayout.selectTab(tabLayout.getTabAt(current))
            }
        }
    }

    /**
     * Moves the indicator while the pager scrolls and selects the settled page's tab. It holds the
     * layout weakly, so a registered callback doesn't keep a dropped layout alive.
     */
    private class PageCallback(tabLayout: TabLayout) : ViewPager2.OnPageChangeCallback() {
        private val tabLayoutRef = WeakReference(tabLayout)
        private var previousScrollState = ViewPager2.SCROLL_STATE_IDLE
        private var scrollState = ViewPager2.SCROLL_STATE_IDLE

        override fun onPageScrollStateChanged(state: Int) {
            previousScrollState = scrollState
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabLayout = tabLayoutRef.get() ?: return
            // Text follows the finger while dragging, but not during a programmatic jump.
            val updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING ||
                previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING
            val updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING &&
                previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
            tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator)
        }

        override fun onPageSelected(position: Int) {
            val tabLayout = tabLayoutRef.get() ?: return
            if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
                val updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE ||
                    (scrollState == ViewPager2.SCROLL_STATE_SETTLING &&
                        previousScrollState == ViewPager2.SCROLL_STATE_IDLE)
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator)
            }
        }
    }
}
