/*
 * Serves the home settings, trying a pinned value first, then a value persisted in MMKV, then the
 * loader's remote settings, and finally a default. Getters store whatever they resolve in
 * stickyValues, and update never writes that map, so once a key has been read its value stays
 * fixed for this instance. update parses each present key and writes it to values and to the
 * store. A getter picks up that stored value only in an instance that has not pinned the key yet,
 * and a getter failure returns an unpinned default.
 */
package com.garsaren.glow.business.setting.api.home

import com.tencent.mmkv.MMKV

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

import unnamed.DiscoveryTabConfig
import unnamed.DiscoveryTabsProvider
import unnamed.GsonHolder
import unnamed.HomeTabConfig
import unnamed.HomeTabsProvider
import unnamed.UltronManager

/**
 * 接入配置中心
 */
class HomeSettingUltron : HomeSetting {
    /**
     * MMKV store of what update last applied: raw JSON text for the tab lists and a boolean for
     * black_white_mode. Getters prefer it to the loader's remote settings.
     */
    private val repo = MMKV.mmkvWithID("_HomeSetting")
    /**
     * Written by update for each key it applies. The getters here read stickyValues, not this map.
     */
    private val values = ConcurrentHashMap<String, Any>()
    /**
     * The value each getter resolved first. Once set for a key, it is returned for the rest of
     * this instance's life.
     */
    private val stickyValues = ConcurrentHashMap<String, Any>()
    /**
     * Per-key monitor objects, shared by the getters and update.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    /**
     * Get-or-create under the monitor of locks, so each key maps to exactly one lock object.
     */
    private fun obtainLock(key: String): Any {
        synchronized(locks) {
            val lock = locks[key]
            if (lock != null) return lock
            val newLock = Any()
            val currentLock = locks.putIfAbsent(key, newLock)
            return currentLock ?: newLock
        }
    }

    /**
     * Example: a first read with an empty store and no discovery_tabs in the remote settings pins
     * the provider default. A later update that brings discovery_tabs persists it, but this
     * instance keeps returning the default, while a new instance reads the persisted list from the
     * store.
     */
    override val discoveryTabs: List<DiscoveryTabConfig>
        get() {
            val noopImpl = DiscoveryTabsProvider()
            return try {
                synchronized(obtainLock("discovery_tabs")) {
                    (stickyValues["discovery_tabs"] as List<DiscoveryTabConfig>?)?.run {
                        return this
                    }

                    // When the store holds the key, its JSON wins over the loader's remote JSON.
                    if (!repo.containsKey("discovery_tabs")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValueJson = remoteSettings?.optString("discovery_tabs")
                            ?.takeIf { it.isNotEmpty() }
                        // Null when the loader has no remote settings object or no value for the
                        // key. The default is then pinned for the process.
                        if (remoteValueJson == null) {
                            val discoveryTabs = noopImpl.create()
                            stickyValues["discovery_tabs"] = discoveryTabs
                            return discoveryTabs
                        } else {
                            val remoteValue: List<DiscoveryTabConfig> =
                                GsonHolder.gson.fromJson(
                                    remoteValueJson,
                                    DiscoveryTabsDefaultToken().type
                                )
                            stickyValues["discovery_tabs"] = remoteValue
                            return remoteValue
                        }
                    } else {
                        // Reached only when containsKey is true. Unparsable JSON makes the catch
                        // return a default that is not pinned, so the next read retries.
                        val repoValueJson = repo.decodeString("discovery_tabs")!!
                        val repoValue: List<DiscoveryTabConfig> =
                            GsonHolder.gson.fromJson(
                                repoValueJson,
                                DiscoveryTabsRepoToken().type
                            )
                        stickyValues["discovery_tabs"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                noopImpl.create()
            }
        }

    /**
     * Same lookup order as discoveryTabs, but the remote value is read with getBoolean, as in update,
     * without JSON parsing. A missing remote settings object gives false.
     */
    override val enableBlackWhiteMode: Boolean
        get() {
            return try {
                synchronized(obtainLock("black_white_mode")) {
                    (stickyValues["black_white_mode"] as Boolean?)?.run {
                        return this
                    }


                    if (!repo.containsKey("black_white_mode")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValue = remoteSettings?.opt("black_white_mode")
                        // Also null when the key is missing, so false is pinned in that case too.
                        if (remoteValue == null) {
                            stickyValues["black_white_mode"] = false
                            return false
                        } else {
                            // A value getBoolean rejects throws here, and the catch returns false.
                            val boolValue = remoteSettings!!.getBoolean("black_white_mode")
                            stickyValues["black_white_mode"] = boolValue
                            return boolValue
                        }
                    } else {
                        // update stores this key as a boolean, so it is read with decodeBool
                        // rather than parsed as JSON.
                        val repoValue = repo.decodeBool("black_white_mode")
                        stickyValues["black_white_mode"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Not pinned, so the next read runs the lookup again.
                false
            }
        }

    /**
     * Same flow as discoveryTabs, for home_tabs, parsed with the HomeTabs tokens.
     */
    override val homeTabs: List<HomeTabConfig>
        get() {
            val noopImpl = HomeTabsProvider()
            return try {
                synchronized(obtainLock("home_tabs")) {
                    (stickyValues["home_tabs"] as List<HomeTabConfig>?)?.run {
                        return this
                    }

                    if (!repo.containsKey("home_tabs")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValueJson = remoteSettings?.optString("home_tabs")
                            ?.takeIf { it.isNotEmpty() }
                        if (remoteValueJson == null) {
                            val homeTabs = noopImpl.create()
                            stickyValues["home_tabs"] = homeTabs
                            return homeTabs
                        } else {
                            val remoteValue: List<HomeTabConfig> =
                                GsonHolder.gson.fromJson(
                                    remoteValueJson,
                                    HomeTabsDefaultToken().type
                                )
                            stickyValues["home_tabs"] = remoteValue
                            return remoteValue
                        }
                    } else {
                        val repoValueJson = repo.decodeString("home_tabs")!!
                        val repoValue: List<HomeTabConfig> =
                            GsonHolder.gson.fromJson(
                                repoValueJson,
                                HomeTabsRepoToken().type
                            )
                        stickyValues["home_tabs"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                noopImpl.create()
            }
        }

    /**
     * Applies remote values in the order home_tabs, discovery_tabs, black_white_mode, each under
     * its own lock and try so that one failure does not block the rest. Each present key is parsed
     * first and only then written to values and the store. stickyValues is left alone, so getters
     * on this instance keep returning what they pinned.
     */
    override fun update(remoteSettings: JSONObject) {
        try {
            synchronized(obtainLock("home_tabs")) {
                if (remoteSettings.has("home_tabs")) {
                    // toString on the JSONArray or JSONObject gives the JSON text that is both
                    // parsed and stored verbatim.
                    remoteSettings.get("home_tabs").toString().let { remoteValueJson ->
                        val remoteValue: List<HomeTabConfig> =
                            GsonHolder.gson.fromJson(remoteValueJson, HomeTabsRemoteToken().type)
                        values["home_tabs"] = remoteValue
                        repo.encode("home_tabs", remoteValueJson)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            synchronized(obtainLock("discovery_tabs")) {
                if (remoteSettings.has("discovery_tabs")) {
                    remoteSettings.get("discovery_tabs").toString().let { remoteValueJson ->
                        val remoteValue: List<DiscoveryTabConfig> =
                            GsonHolder.gson.fromJson(
                                remoteValueJson,
                                DiscoveryTabsRemoteToken().type
                            )
                        values["discovery_tabs"] = remoteValue
                        repo.encode("discovery_tabs", remoteValueJson)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            synchronized(obtainLock("black_white_mode")) {
                if (remoteSettings.has("black_white_mode")) {
                    // getBoolean accepts a boolean or the strings "true" and "false". Anything
                    // else throws, and the key is then neither cached nor stored.
                    val remoteValue = remoteSettings.getBoolean("black_white_mode")
                    values["black_white_mode"] = remoteValue
                    repo.encode("black_white_mode", remoteValue)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
