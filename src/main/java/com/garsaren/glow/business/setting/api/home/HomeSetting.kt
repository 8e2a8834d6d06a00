/*
 * Declares the home-page settings: two tab lists with default providers, and a black-and-white
 * mode flag whose default is false, all marked sticky. HomeSettingUltron pins each value on its
 * first read, and HomeSettingNoop returns only the defaults.
 */
package com.garsaren.glow.business.setting.api.home

import com.garsaren.glow.ultron.core.setting.IUltronSetting

import unnamed.DiscoveryTabConfig
import unnamed.DiscoveryTabsProvider
import unnamed.HomeTabConfig
import unnamed.HomeTabsProvider
import unnamed.ProvidedBy
import unnamed.SettingKey

/**
 * 首页相关配置
 */
interface HomeSetting : IUltronSetting {
    /**
     * 首页tabs
     */
    @ProvidedBy(provider = HomeTabsProvider::class)
    @SettingKey(key = "home_tabs", isSticky = true)
    val homeTabs: List<HomeTabConfig>

    /**
     * 发现页tabs
     */
    @ProvidedBy(provider = DiscoveryTabsProvider::class)
    @SettingKey(key = "discovery_tabs", isSticky = true)
    val discoveryTabs: List<DiscoveryTabConfig>

    /**
     * This setting has no provider; its default comes from defaultBoolean, and both
     * implementations fall back to false.
     */
    @SettingKey(key = "black_white_mode", defaultBoolean = false, isSticky = true)
    val enableBlackWhiteMode: Boolean
}
