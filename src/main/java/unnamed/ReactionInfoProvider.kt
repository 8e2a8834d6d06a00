package unnamed

/**
 * Default of ConversationSetting.reactionInfo: no remote reactions, so ConversationRepository keeps
 * its built-in reaction list.
 */
class ReactionInfoProvider : Factory<List<ReactionInfo>> {
    override fun create(): List<ReactionInfo> = emptyList()
}
