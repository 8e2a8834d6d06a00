/*
 * Gson type token for List<DiscoveryTabConfig>, used when parsing JSON read from MMKV.
 */
package com.garsaren.glow.business.setting.api.home

import com.google.gson.reflect.TypeToken

import unnamed.DiscoveryTabConfig

class DiscoveryTabsRepoToken : TypeToken<List<DiscoveryTabConfig>>()
