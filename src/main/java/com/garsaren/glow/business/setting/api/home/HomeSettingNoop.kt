/*
 * Supplies home settings with no remote source. Both tab lists come from create() on a new
 * provider instance on every read, black-and-white mode is always false, and update ignores its
 * input.
 */
package com.garsaren.glow.business.setting.api.home

import org.json.JSONObject

import unnamed.DiscoveryTabConfig
import unnamed.DiscoveryTabsProvider
import unnamed.HomeTabConfig
import unnamed.HomeTabsProvider

/**
 * 未接入配置中心的默认配置提供
 */
class HomeSettingNoop : HomeSetting {
    override val homeTabs: List<HomeTabConfig>
        get() = HomeTabsProvider().create()

    override val discoveryTabs: List<DiscoveryTabConfig>
        get() = DiscoveryTabsProvider().create()

    override val enableBlackWhiteMode: Boolean
        get() = false

    override fun update(remoteSettings: JSONObject) {
        // Nothing to do.
    }

}
