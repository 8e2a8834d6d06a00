package unnamed

/**
 * Each create call returns a new TagAppearanceConfig built with default values.
 */
class DefaultSettingFactory : Factory<TagAppearanceConfig> {
    override fun create(): TagAppearanceConfig {
        return TagAppearanceConfig()
    }
}
