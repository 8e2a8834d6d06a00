package unnamed

/**
 * Default of AppSetting.vlogSetting: log upload with feedback off.
 */
class VlogSettingProvider : Factory<VlogSetting> {
    override fun create(): VlogSetting = VlogSetting()
}
