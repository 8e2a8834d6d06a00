package unnamed

/**
 * Contracts of the detail page's top bar (back, share, more menu, avatar).
 */
interface NpcTopBarContract {

    /**
     * Drives the top bar of an [NpcDetailEventHandler]. [bind] must run first (from the page's
     * onCreate); every other action does nothing until then.
     */
    interface Presenter {
        /** Attaches the page; sets up the view observers for each view lifecycle. */
        fun bind(fragment: NpcDetailEventHandler)

        /** Page lifecycle hooks, forwarded by the page. */
        fun onStart()
        fun onPause()
        fun onStop()

        /** Closes the hosting activity. */
        fun finishActivity()

        /** Opens the more menu (delete / report / message switch), or closes it when open. */
        fun togglePopupMenu()

        /** Copies the NPC's display id to the clipboard. */
        fun copyToClipboard()

        /** Opens the share sheet for the NPC, unless sharing is forbidden. */
        fun shareNpc()

        /** Opens the editor page. */
        fun openEditor()

        /** Shows the portrait in the top-bar avatar ([isTop]) or the main avatar. */
        fun updateAvatar(isTop: Boolean)
    }
}
