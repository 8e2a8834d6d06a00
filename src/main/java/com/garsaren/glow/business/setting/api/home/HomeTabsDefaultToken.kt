/*
 * Gson type token for List<HomeTabConfig>, used by the getter's remote-settings parse.
 */
package com.garsaren.glow.business.setting.api.home

import com.google.gson.reflect.TypeToken

import unnamed.HomeTabConfig

class HomeTabsDefaultToken : TypeToken<List<HomeTabConfig>>()
