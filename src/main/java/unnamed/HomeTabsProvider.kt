package unnamed

/**
 * Default of HomeSetting.homeTabs, read while no remote settings have arrived: Discover (selected),
 * then Chats; a tab id is the Tab's ordinal.
 */
class HomeTabsProvider : Factory<List<HomeTabConfig>> {
    override fun create(): List<HomeTabConfig> = listOf(
        HomeTabConfig(Tab.Discovery.ordinal.toLong(), getString(R.string.tab_discovery), select = true),
        HomeTabConfig(Tab.Conversation.ordinal.toLong(), getString(R.string.tab_conversation)),
    )
}
