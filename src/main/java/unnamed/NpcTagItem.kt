package unnamed

/**
 * One tag shown next to an NPC's name in the chat list ("mine", "private", "under review",
 * "sealed"). [bgColor] and [textColor] are ARGB colours for the tag's background and text; null
 * keeps the tag view's own default colours.
 */
class NpcTagItem(
    val name: String,
    val bgColor: Int? = null,
    val textColor: Int? = null,
) : Identifiable {
    /**
     * Identity-based, so two tags with the same name still get different ids.
     */
    override val id: Long get() = hashCode().toLong()
}
