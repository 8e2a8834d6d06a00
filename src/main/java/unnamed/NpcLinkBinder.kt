package unnamed

/**
 * Binds the NPCs listed by an "NPCs linked today" card ([NpcLinkAdapter]): the NPC's face cut to a
 * circle and its name; a tap opens the NPC.
 */
class NpcLinkBinder : NoticeLinkBinder<NpcLinkBinder.Item>() {

    /** One NPC of the card. */
    class Item(override val link: NoticeLink) : NoticeLinkBinder.Entry

    override val circleImage: Boolean = true
}
