package unnamed

/**
 * Default of HomeSetting.discoveryTabs: no remotely configured discovery tabs.
 */
class DiscoveryTabsProvider : Factory<List<DiscoveryTabConfig>> {
    override fun create(): List<DiscoveryTabConfig> = emptyList()
}
