package unnamed

/**
 * Default of ConversationSetting.npcLoadingText: no loading texts for any NPC group.
 */
class NpcLoadingTextsProvider : Factory<List<NpcLoadingText>> {
    override fun create(): List<NpcLoadingText> = emptyList()
}
