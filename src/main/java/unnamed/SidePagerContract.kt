package unnamed

/**
 * Contract of the conversation side panel's pager set-up.
 */
interface SidePagerContract {
    /** Sets up the side panel's tab pager. */
    interface PagerRegistrar {
        /**
         * Builds the panel's tabs and pager for this fragment; called once its view exists, and
         * restores the tab last selected in the conversation.
         */
        fun ConversationSideFunctionFragment.registerPager()
    }
}
