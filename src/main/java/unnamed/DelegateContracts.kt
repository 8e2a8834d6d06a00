package unnamed

import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment

/**
 * The parts of [MultiSelectConversationFragment], grouped by job; the fragment implements each
 * one by delegating to one helper object. The `register*` members take the fragment as receiver
 * and must run from onViewCreated before the other members of the same interface do anything.
 */
interface DelegateContracts {

    /** The message list: its adapter, its set-up and the selection kept in view. */
    interface ConversationListDelegate {
        /** The adapter of the page's RecyclerView; the same instance for the fragment's life. */
        val adapter: SafeMultiTypeAdapter

        /** Selects from the first visible selectable row, as the page's mode asks. */
        fun restoreScrollPosition()

        /** Binds the list to the fragment's view model and starts the first load. */
        fun MultiSelectConversationFragment.registerConversationList()
    }

    /** Reacts to screenshots taken while the page is shown. */
    interface ScreenshotDelegate {
        /** Starts listening for screenshots until the fragment's view is destroyed. */
        fun MultiSelectConversationFragment.registerScreenshot()

        /** Told while one of the page's own dialogs is open; screenshots are then ignored. */
        fun setDialogShowing(showing: Boolean)
    }

    /** The single confirm button of the load-memory and back-track pages. */
    interface OneButtonDelegate {
        /** Prepares the button (and its result launchers) before the fragment is started. */
        fun MultiSelectConversationFragment.registerOneButtonBottomBar()

        /** Acts on the current selection (asks, then loads or back-tracks the memory). */
        fun onOneButtonClick()
    }

    /** The two-button bar of the create-stuff page. */
    interface BottomBarDelegate {
        /** Prepares the two buttons before the fragment is started. */
        fun MultiSelectConversationFragment.registerTwoButtonsBottomBar()

        /** The bar's "more" button, bound from the page layout. */
        fun onMoreClicked()

        /** The bar's "select" button, bound from the page layout. */
        fun onSelectClicked()

        /** Leaves multi-select: clears the current selection, or closes the page when there is none. */
        fun exitMultiSelect()
    }
}
