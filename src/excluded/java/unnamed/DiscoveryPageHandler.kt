/*
 * Handles the Discovery home tab by keeping the HomeFragment passed to registerPageAction,
 * forwarding tab reselection to the fragment in the discovery container when it is
 * FragmentDelegatable, and logging page actions. Both callbacks do nothing until
 * registerPageAction has run.
 */
package unnamed

import com.garsaren.glow.business.discovery.impl.R
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab

/**
 * Discovery 主页逻辑
 */
internal class DiscoveryPageHandler : PageActionHost.TabPageHandler {
    private var pageActions: HomeFragment? = null
    override val tab: Tab = Tab.Discovery

    override fun HomeFragment.registerPageAction() {
        pageActions = this
    }

    override fun onTabReselected() {
        val childFragment =
            pageActions?.childFragmentManager?.findFragmentById(R.id.discoveryContainer)
        (childFragment as? FragmentDelegatable)?.onHostTabReselected()
    }

    override fun handlePageAction(action: HomeActionToDiscoveryTab) {
        pageActions?.run {
            // Only logs the target sub-tab; the message lambda is flagged for upload.
            AppLog.d("HomeAction", ReportConfig(uploadToEM = true)) {
                "discovery handlePageAction tab:${action.targetSubTab}"
            }
        }
    }
}
