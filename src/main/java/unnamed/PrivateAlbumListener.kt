package unnamed

/**
 * The detail page's private album (gallery) button.
 */
interface PrivateAlbumListener {

    /** Attaches the page; must run before the other members. */
    fun NpcDetailPage.registerPrivateGallery()

    /** Updates the album button from an album state change of the shown NPC. */
    fun onNpcStateEvent(event: NpcStateEvent)

    /** Handles a tap on the album button (first time: an explanation dialog). */
    fun onPrivateAlbumClick()
}
