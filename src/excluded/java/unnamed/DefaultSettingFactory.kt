package unnamed

/**
 * Each create call returns a new SettingModel built with default values.
 */
class DefaultSettingFactory : Factory<SettingModel> {
    override fun create(): SettingModel {
        return SettingModel()
    }
}
