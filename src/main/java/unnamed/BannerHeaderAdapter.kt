/*
 * Feeds banner header cards into an impression-tracking list. Each view holder inflates one layout
 * and uses data binding to show a BannerHeaderItem, with the holder itself as presenter. The item
 * passes every impression callback to its own exposure tracker, which has a fixed event name and
 * page and tab params. A click sends an analytics event and then opens the banner link, either
 * through a deep-link handler or as a web page.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.impr.ImpressionManager

class BannerHeaderAdapter(impressionManager: ImpressionManager)
    : ImpressionAdapter<BannerHeaderAdapter.BannerHeaderItem, BannerHeaderAdapter.BannerHeaderViewHolder>(impressionManager) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerHeaderViewHolder {
        // Passing false inflates with the parent's layout params but does not add the view to the
        // parent, so the list can attach it itself.
        val view = inflater.inflate(R.layout.npc_banner_list_header_item, parent, false)
        return BannerHeaderViewHolder(view)
    }

    class BannerHeaderItem(banner: NpcBanner, isSingle: Boolean) : Identifiable, ImpressionItem {
        /**
         * Each item has its own tracker, so visibility, loading and dismiss state are kept per
         * banner and not shared between items.
         */
        private val tracker =
            ExposureTracker("operations_card_view", mapOf(
                "event_page" to "home_page",
                "tab" to "home_discovery"
            ))

        val banner = banner
        /**
         * Read from the banner on each access, so the item's identity is always the banner id.
         */
        override val id: Long
            get() = banner.bannerId()

        val title = banner.title()
        val isSingle = isSingle

        override fun reset() {
            tracker.reset()
        }

        override fun setDismissible(dismissible: Boolean) {
            tracker.setDismissible(dismissible)
        }

        override fun getTag(): String = tracker.getTag()

        override fun isVisible(): Boolean = tracker.isVisible()

        override fun setVisible(value: Boolean) { tracker.setVisible(value) }

        override fun isLoading(): Boolean = tracker.isLoading()

        override fun isSelected(): Boolean =
            tracker.isSelected()

        override fun getExtras(): Map<String, Any?> =
            tracker.getExtras()
    }

    class BannerHeaderViewHolder(view: View) : ImpressionAdapter.ImpressionViewHolder<BannerHeaderItem>(view) {
        /**
         * Setting the holder as presenter lets the layout's click handler reach onCardClick, and
         * the activity found from the view serves as lifecycle owner for the binding.
         */
        val binding = NpcBannerListHeaderItemBinding.bind(view).apply {
            this.presenter = this@BannerHeaderViewHolder
            this.lifecycleOwner = view.findActivity()
        }

        override fun onBindItem(item: BannerHeaderItem) {
            binding.item = item
            // Runs the binding now rather than on the next frame, so a recycled view does not
            // briefly show the previous item.
            binding.executePendingBindings()
        }

        fun onCardClick() {
            // A holder with no item bound yet ignores the click and sends no event.
            val item = binding.item ?: return
            AnalyticsEvent(
                "operations_card_click",
                mapOf(
                    "event_page" to "home_page",
                    "tab" to "home_discovery",
                    "type" to
                        "element_click"
                )
            ).send()
            // A jumpType of 1 opens the link through the deep-link handler; any other value, such
            // as 0 or 2, opens it as a web page titled with webTitle.
            if (item.banner.jumpType() == 1) {
                val deepLinkHandler = ServiceLocator.getFirst(DeepLinkHandler::class.java)
                deepLinkHandler.jumpToLink(itemView.context, item.banner.link())
            } else {
                val webPageLauncher = ServiceLocator.getFirst(WebPageLauncher::class.java)
                webPageLauncher.startWebPage(
                    itemView.context,
                    item.banner.link(),
                    item.banner.webTitle()
                )
            }
        }
    }
}
