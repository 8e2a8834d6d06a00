package unnamed

import com.garsaren.glow.business.home.api.bean.HomeAction

/**
 * A page of the home pager (a Fragment) that belongs to one home [Tab] and takes what the home
 * page hands to it.
 */
interface TabFragment {

    /** The home tab this page is shown under. */
    val tab: Tab

    /** Carries out [action] (it targets this page's tab), e.g. opens a sub tab or a chat. */
    fun handleAction(action: HomeAction)

    /** The page's tab was entered. */
    fun onShown() {}

    /** The page's tab was selected ([isSelected] true) or left in the bottom bar. */
    fun setTabSelected(isSelected: Boolean) {}

    /** The page's tab was tapped again while shown (e.g. scroll to top / refresh). */
    fun onTabReselected() {}
}
