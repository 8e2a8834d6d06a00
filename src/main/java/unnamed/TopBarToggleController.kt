package unnamed

class TopBarToggleController : ChatTopBar.ToggleHandler {
    /**
     * Null until registerTopBar runs; until then onToggle does nothing.
     */
    private var topBar: NpcChatFragment? = null

    override fun NpcChatFragment.registerTopBar() {
        this@TopBarToggleController.topBar = this
    }

    // flips the top bar state of the registered fragment; a missing value counts as false
    override fun onToggle() {
        topBar?.viewModel?.topBarState()?.value = topBar?.viewModel?.topBarState()?.value != true
    }
}
