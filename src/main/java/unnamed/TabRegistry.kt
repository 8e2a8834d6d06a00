package unnamed

/**
 * Registration of the detail page's tabs (about, topics, memories).
 */
interface TabRegistry {

    /**
     * Sets up the tabs and pager of the receiver page; called once from the page's onCreate, it
     * rebuilds the pages for every new view and every new NPC detail.
     */
    interface Listener {
        fun NpcDetailEventHandler.registerTab()
    }
}
