package unnamed

/**
 * Default of NpcSetting.npcCategoryConfig: a new, empty CategoryConfig.
 */
class CategoryConfigFactory : Factory<CategoryConfig> {
    override fun create(): CategoryConfig = CategoryConfig()
}
