package unnamed

/**
 * Default of NpcSetting.npcSearchConfig: NPC search enabled.
 */
class NpcSearchConfigFactory : Factory<NpcSearchConfig> {
    override fun create(): NpcSearchConfig = NpcSearchConfig()
}
