package unnamed

/**
 * The home page's back key: away from the first tab, back returns to the discovery tab; on it,
 * back is left to the activity (which closes).
 */
class BackDelegate : HomeListener.BackHandler {

    override fun onBack(fragment: HomeFragment): Boolean {
        val current = fragment.viewModel.currentTab.value
        if (current != null && current != Tab.Discovery) {
            fragment.selectTab(fragment, Tab.Discovery)
            return true
        }
        return false
    }
}
