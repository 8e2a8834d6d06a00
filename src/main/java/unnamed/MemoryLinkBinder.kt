package unnamed

/**
 * Binds the memories listed by a "memories liked today" card ([NoticeMemoryLinkAdapter]): the
 * memory's cover with rounded corners and its name; a tap opens the memory.
 */
class MemoryLinkBinder : NoticeLinkBinder<MemoryLinkBinder.MemoryLinkModel>() {

    /** One memory of the card. */
    class MemoryLinkModel(override val link: NoticeLink) : NoticeLinkBinder.Entry
}
