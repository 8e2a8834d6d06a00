package unnamed

/**
 * Delegates of the NPC detail page.
 */
interface NpcDetailDelegates {

    /**
     * The NPC's look (appearance) and its upgrade.
     */
    interface NpcLookListener {
        /** Handles a tap on the update-look button: guide, upgrade page or switch dialog. */
        fun onClickUpdateLook()

        /** Registers the look result launcher and listeners on the page; call from onCreate. */
        fun NpcDetailPage.registerLook()
    }
}
