package unnamed

/**
 * Default of HomeSetting.homeTabs: no remotely configured home tabs.
 */
class HomeTabsProvider : Factory<List<HomeTabConfig>> {
    override fun create(): List<HomeTabConfig> = emptyList()
}
