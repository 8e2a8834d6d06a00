/*
 * Serves the three conversation settings, trying the in-memory cache first, then JSON persisted in
 * MMKV, then the settings loader's current remote JSON, and finally the provider default. Each
 * getter runs under a per-key lock from obtainLock, parses with Gson and caches the result in
 * values, so later reads return the same object. update parses each key present in a remote JSON
 * object, replaces the cached value and persists the raw JSON, so reads on this instance see the
 * new value at once. Any exception in a getter yields a provider default that is not cached.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.tencent.mmkv.MMKV

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

import unnamed.GsonHolder
import unnamed.MemoryConfig
import unnamed.MemoryConfigProvider
import unnamed.NpcLoadingText
import unnamed.NpcLoadingTextsProvider
import unnamed.ReactionInfo
import unnamed.ReactionInfoProvider
import unnamed.UltronManager

/**
 * 接入配置中心
 */
class ConversationSettingUltron : ConversationSetting {

    /**
     * MMKV store holding the raw JSON that update last wrote for each key. Once a key is present
     * here, getters read it instead of the loader's remote settings.
     */
    private val repo = MMKV.mmkvWithID("_ConversationSetting")
    /**
     * Parsed value per setting key. It is filled by the first successful getter read or by update,
     * and it is checked before the store or the remote settings.
     */
    private val values = ConcurrentHashMap<String, Any>()
    private val stickyValues = ConcurrentHashMap<String, Any>()
    /**
     * One monitor object per setting key. A getter and update for the same key run one at a time,
     * while different keys do not block each other.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    /**
     * Returns the same lock object for a key on every call. Both the lookup and the insert run
     * under the monitor of locks, so two threads asking for a new key at once cannot end up
     * holding different objects.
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
     * Example: on a first read with an empty store and the loader holding a memory_settings
     * object, optString yields its JSON text. That text is parsed with MemoryConfigDefaultToken,
     * cached and returned, and the next read returns the cached object without parsing again.
     */
    override val memoryConfig: MemoryConfig
        get() {
            val noopImpl = MemoryConfigProvider()
            return try {
                // Holding this key's lock means an update for memory_settings waits until this
                // lookup has finished caching.
                synchronized(obtainLock("memory_settings")) {
                    (values["memory_settings"] as MemoryConfig?)?.run {
                        // This is a non-local return out of run, synchronized and the getter,
                        // which Kotlin allows because these are inline. The lock is released on
                        // the way out.
                        return this
                    }

                    // When the store holds the key, its JSON is used and the loader's remote
                    // settings are not consulted.
                    if (!repo.containsKey("memory_settings")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValueJson = remoteSettings?.optString("memory_settings")
                            ?.takeIf { it.isNotEmpty() }
                        // Null when the loader has no remote settings object or no value for the
                        // key. The provider default is then cached until update replaces it.
                        if (remoteValueJson == null) {
                            val memoryConfigDefault = noopImpl.create()
                            values["memory_settings"] = memoryConfigDefault
                            return memoryConfigDefault
                        } else {
                            // If Gson throws here, the catch returns a default without caching it,
                            // so the next read parses the remote JSON again.
                            val remoteValue: MemoryConfig =
                                GsonHolder.gson.fromJson(
                                    remoteValueJson,
                                    MemoryConfigDefaultToken().type
                                )
                            values["memory_settings"] = remoteValue
                            return remoteValue
                        }
                    } else {
                        // Reached only when containsKey is true. If the stored JSON cannot be
                        // parsed, the catch returns an uncached default, so every read retries the
                        // store.
                        val repoValueJson = repo.decodeString("memory_settings")!!
                        val repoValue: MemoryConfig =
                            GsonHolder.gson.fromJson(
                                repoValueJson,
                                MemoryConfigRepoToken().type
                            )
                        values["memory_settings"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A fresh provider default, not written to values.
                noopImpl.create()
            }
        }


    /**
     * Same lookup order, caching and failure handling as memoryConfig, for npc_loading_texts,
     * parsed as a list with the NpcLoadingTexts tokens.
     */
    override val npcLoadingText: List<NpcLoadingText>
        get() {
            val noopImpl = NpcLoadingTextsProvider()
            return try {
                synchronized(obtainLock("npc_loading_texts")) {
                    (values["npc_loading_texts"] as List<NpcLoadingText>?)?.run {
                        return this
                    }

                    if (!repo.containsKey("npc_loading_texts")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValueJson = remoteSettings?.optString("npc_loading_texts")
                            ?.takeIf { it.isNotEmpty() }
                        if (remoteValueJson == null) {
                            val defaultNpcLoadingText = noopImpl.create()
                            values["npc_loading_texts"] = defaultNpcLoadingText
                            return defaultNpcLoadingText
                        } else {
                            val remoteValue: List<NpcLoadingText> =
                                GsonHolder.gson.fromJson(
                                    remoteValueJson,
                                    NpcLoadingTextsDefaultToken().type
                                )
                            values["npc_loading_texts"] = remoteValue
                            return remoteValue
                        }
                    } else {
                        val repoValueJson = repo.decodeString("npc_loading_texts")!!
                        val repoValue: List<NpcLoadingText> =
                            GsonHolder.gson.fromJson(
                                repoValueJson,
                                NpcLoadingTextsRepoToken().type
                            )
                        values["npc_loading_texts"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                noopImpl.create()
            }
        }


    /**
     * Same flow again for reaction_info. A remote value that optString returns as an empty string
     * counts as absent and gives the provider default.
     */
    override val reactionInfo: List<ReactionInfo>
        get() {
            val noopImpl = ReactionInfoProvider()
            return try {
                synchronized(obtainLock("reaction_info")) {
                    (values["reaction_info"] as List<ReactionInfo>?)?.run {
                        return this
                    }

                    if (!repo.containsKey("reaction_info")) {
                        val remoteSettings = UltronManager.settingsLoader.remoteSettings
                        val remoteValueJson = remoteSettings?.optString("reaction_info")
                            ?.takeIf { it.isNotEmpty() }
                        if (remoteValueJson == null) {
                            val reactionInfoDefault = noopImpl.create()
                            values["reaction_info"] = reactionInfoDefault
                            return reactionInfoDefault
                        } else {
                            val remoteValue: List<ReactionInfo> =
                                GsonHolder.gson.fromJson(
                                    remoteValueJson,
                                    ReactionInfoDefaultToken().type
                                )
                            values["reaction_info"] = remoteValue
                            return remoteValue
                        }
                    } else {
                        val repoValueJson = repo.decodeString("reaction_info")!!
                        val repoValue: List<ReactionInfo> =
                            GsonHolder.gson.fromJson(
                                repoValueJson,
                                ReactionInfoRepoToken().type
                            )
                        values["reaction_info"] = repoValue
                        return repoValue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                noopImpl.create()
            }
        }


    /**
     * Applies a remote settings object key by key. Each key has its own lock and its own try, so a
     * malformed value for one key is logged and skipped without stopping the others. For a present
     * key, the JSON is parsed first, and only after parsing succeeds are the cache and the store
     * written. A key absent from the object keeps its cached and stored values.
     */
    override fun update(remoteSettings: JSONObject) {
        try {
            synchronized(obtainLock("reaction_info")) {
                if (remoteSettings.has("reaction_info")) {
                    // Example: a JSONArray value becomes its JSON text through toString, and that
                    // same text is both parsed and persisted verbatim.
                    remoteSettings.get("reaction_info").toString().let { remoteValueJson ->
                        val remoteValue: List<ReactionInfo> =
                            GsonHolder.gson.fromJson(remoteValueJson, ReactionInfoRemoteToken().type)
                        values["reaction_info"] = remoteValue
                        // Persisting lets a new instance, whose cache is empty, read this JSON
                        // from the store instead of the loader's remote settings.
                        repo.encode("reaction_info", remoteValueJson)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Same steps for memory_settings, under its own lock.
        try {
            synchronized(obtainLock("memory_settings")) {
                if (remoteSettings.has("memory_settings")) {
                    remoteSettings.get("memory_settings").toString().let { remoteValueJson ->
                        val remoteValue: MemoryConfig =
                            GsonHolder.gson.fromJson(
                                remoteValueJson,
                                MemoryConfigRemoteToken().type
                            )
                        values["memory_settings"] = remoteValue
                        repo.encode("memory_settings", remoteValueJson)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Same steps for npc_loading_texts, under its own lock.
        try {
            synchronized(obtainLock("npc_loading_texts")) {
                if (remoteSettings.has("npc_loading_texts")) {
                    remoteSettings.get("npc_loading_texts").toString().let { remoteValueJson ->
                        val remoteValue: List<NpcLoadingText> =
                            GsonHolder.gson.fromJson(
                                remoteValueJson,
                                NpcLoadingTextsRemoteToken().type
                            )
                        values["npc_loading_texts"] = remoteValue
                        repo.encode("npc_loading_texts", remoteValueJson)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
