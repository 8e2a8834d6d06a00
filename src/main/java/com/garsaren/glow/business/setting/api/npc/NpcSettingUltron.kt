/*
 * Serves NPC settings from three layers: an in-memory map, an MMKV store, and the settings
 * loader's remote JSON, with a factory default or true as the last resort. update() parses each
 * known key present in the incoming JSON, caches the parsed object and persists the raw text. Each
 * getter checks the cache, then the store, then the loader, and caches what it parsed. Reads and
 * writes of one key share one lock from obtainLock. Parse or storage errors are printed and turned
 * into a default rather than thrown.
 */
package com.garsaren.glow.business.setting.api.npc

import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import unnamed.CategoryConfig
import unnamed.CategoryConfigFactory
import unnamed.Config
import unnamed.ConfigFactory
import unnamed.DefaultSettingFactory
import unnamed.GsonHolder
import unnamed.NpcSearchConfig
import unnamed.NpcSearchConfigFactory
import unnamed.TagAppearanceConfig
import unnamed.UltronManager

class NpcSettingUltron : NpcSetting {

    /**
     * Holds the raw JSON text, or a boolean for the auto-send flag, written by update(), so values
     * outlive the process and are decoded again on first read.
     */
    private val repo: MMKV = MMKV.mmkvWithID("_NpcSetting")
    /**
     * Parsed values by setting key; once an entry exists here, every later read returns it until
     * update() replaces it.
     */
    private val values = ConcurrentHashMap<String, Any>()
    private val stickyValues = ConcurrentHashMap<String, Any>()
    /**
     * Lock objects by setting key; entries are never removed, so each key keeps the same lock for
     * the life of this instance.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    // One lock object per setting key, created on first use.
    private fun obtainLock(key: String): Any {
        // Locking the whole map makes the check-and-insert atomic, so two threads asking for the
        // same new key receive the same lock object; getOrPut alone is not atomic even on a
        // ConcurrentHashMap.
        return synchronized(locks) {
            locks.getOrPut(key) { Any() }
        }
    }

    /**
     * Each key is handled in its own try block, so a bad value for one key is logged while the
     * remaining keys are still applied. Keys absent from remoteSettings leave their cached and
     * stored values untouched.
     */
    override fun update(remoteSettings: JSONObject) {
        try {
            synchronized(obtainLock("npc_tab_setting")) {
                if (remoteSettings.has("npc_tab_setting")) {
                    // Indexing yields the raw value, and toString turns a nested object into JSON
                    // text; that text is both what Gson parses and what gets stored.
                    val json = remoteSettings["npc_tab_setting"].toString()
                    // Parsing happens before anything is written, so malformed JSON throws here
                    // and leaves the previous cached and stored value in place.
                    val value = GsonHolder.gson.fromJson<TagAppearanceConfig>(json, TagAppearanceUpdateToken().type)
                    values["npc_tab_setting"] = value
                    // Both writes happen under the key's lock, so a getter for this key cannot run
                    // between the cache update and the store update.
                    repo.encode("npc_tab_setting", json)
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }

        try {
            synchronized(obtainLock("rec_npc_by_category_info")) {
                if (remoteSettings.has("rec_npc_by_category_info")) {
                    val json = remoteSettings["rec_npc_by_category_info"].toString()
                    val value = GsonHolder.gson.fromJson<CategoryConfig>(json, CategoryConfigUpdateToken().type)
                    values["rec_npc_by_category_info"] = value
                    repo.encode("rec_npc_by_category_info", json)
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }

        try {
            synchronized(obtainLock("npc_search_setting")) {
                if (remoteSettings.has("npc_search_setting")) {
                    val json = remoteSettings["npc_search_setting"].toString()
                    val value = GsonHolder.gson.fromJson<NpcSearchConfig>(json, SearchConfigUpdateToken().type)
                    values["npc_search_setting"] = value
                    repo.encode("npc_search_setting", json)
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }

        try {
            synchronized(obtainLock("enable_auto_send_msg_setting")) {
                if (remoteSettings.has("enable_auto_send_msg_setting")) {
                    // getBoolean accepts a JSON boolean or the strings true/false in any case and
                    // throws otherwise, which the catch reports; the flag is stored as a boolean,
                    // not as text.
                    val flag = remoteSettings.getBoolean("enable_auto_send_msg_setting")
                    values["enable_auto_send_msg_setting"] = flag
                    repo.encode("enable_auto_send_msg_setting", flag)
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }

        try {
            synchronized(obtainLock("npc_rank_config")) {
                if (remoteSettings.has("npc_rank_config")) {
                    val json = remoteSettings["npc_rank_config"].toString()
                    val value = GsonHolder.gson.fromJson<Config>(json, RankConfigUpdateToken().type)
                    values["npc_rank_config"] = value
                    repo.encode("npc_rank_config", json)
                }
            }
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
    }

    // Lookup order: cached value, persisted value, loader settings, provider default.
    override val npcCategoryConfig: CategoryConfig
        get() {
            // Created before the try so the catch branch can fall back to the same factory.
            val factory = CategoryConfigFactory()
            return try {
                synchronized(obtainLock("rec_npc_by_category_info")) {
                    val value = values["rec_npc_by_category_info"]
                    // The return leaves the inline synchronized block and the getter together,
                    // releasing the lock on the way out.
                    if (value != null) return value as CategoryConfig
                    // A key missing from the store means update() has not delivered it, so the
                    // loader's copy of the remote settings is consulted instead.
                    if (!repo.containsKey("rec_npc_by_category_info")) {
                        // optString yields an empty string for an absent key, which takeIf turns
                        // into null; that, or a null remoteSettings, ends in a cached factory
                        // default.
                        val default = UltronManager.settingsLoader.remoteSettings
                            ?.optString("rec_npc_by_category_info")
                            ?.takeIf { it.isNotEmpty() }
                            ?: return factory.create().also {
                                values["rec_npc_by_category_info"] = it
                            }
                        // The loader value is cached but not written to the store, so after a
                        // restart it is read from the loader again unless update() has run.
                        return GsonHolder.gson.fromJson<CategoryConfig>(default, CategoryConfigRemoteToken().type)
                            .also { values["rec_npc_by_category_info"] = it }
                    }
                    // containsKey was just checked, so the text is expected to be present; if
                    // reading or parsing fails, the catch returns a default.
                    val json = repo.decodeString("rec_npc_by_category_info")!!
                    val type = CategoryConfigDecodeToken().type
                    GsonHolder.gson.fromJson<CategoryConfig>(json, type)
                        .also { values["rec_npc_by_category_info"] = it }
                }
            } catch (tr: Exception) {
                // Defaults returned from this branch are not cached, so the next read tries the
                // store and the loader again.
                tr.printStackTrace()
                factory.create()
            }
        }

    /**
     * Uses the same cache, store, loader, default order as npcCategoryConfig, with the rank tokens
     * and ConfigFactory.
     */
    override val npcRankConfig: Config
        get() {
            val factory = ConfigFactory()
            return try {
                synchronized(obtainLock("npc_rank_config")) {
                    val value = values["npc_rank_config"]
                    if (value != null) return value as Config
                    if (!repo.containsKey("npc_rank_config")) {
                        val default = UltronManager.settingsLoader.remoteSettings
                            ?.optString("npc_rank_config")
                            ?.takeIf { it.isNotEmpty() }
                            ?: return factory.create().also {
                                values["npc_rank_config"] = it
                            }
                        return GsonHolder.gson.fromJson<Config>(default, RankConfigRemoteToken().type)
                            .also { values["npc_rank_config"] = it }
                    }
                    val json = repo.decodeString("npc_rank_config")!!
                    val type = RankConfigDecodeToken().type
                    GsonHolder.gson.fromJson<Config>(json, type).also { values["npc_rank_config"] = it }
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
                factory.create()
            }
        }

    /**
     * Uses the same lookup order as npcCategoryConfig, with the search tokens and
     * NpcSearchConfigFactory.
     */
    override val npcSearchConfig: NpcSearchConfig
        get() {
            val factory = NpcSearchConfigFactory()
            return try {
                synchronized(obtainLock("npc_search_setting")) {
                    val value = values["npc_search_setting"]
                    if (value != null) return value as NpcSearchConfig
                    if (!repo.containsKey("npc_search_setting")) {
                        val default = UltronManager.settingsLoader.remoteSettings
                            ?.optString("npc_search_setting")
                            ?.takeIf { it.isNotEmpty() }
                            ?: return factory.create().also {
                                values["npc_search_setting"] = it
                            }
                        return GsonHolder.gson.fromJson<NpcSearchConfig>(default, SearchConfigRemoteToken().type)
                            .also { values["npc_search_setting"] = it }
                    }
                    val json = repo.decodeString("npc_search_setting")!!
                    val type = SearchConfigDecodeToken().type
                    GsonHolder.gson.fromJson<NpcSearchConfig>(json, type).also { values["npc_search_setting"] = it }
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
                factory.create()
            }
        }

    /**
     * Uses the same lookup order as npcCategoryConfig, with the tag appearance tokens and
     * DefaultSettingFactory.
     */
    override val npcTagAppearance: TagAppearanceConfig
        get() {
            val factory = DefaultSettingFactory()
            return try {
                synchronized(obtainLock("npc_tab_setting")) {
                    val value = values["npc_tab_setting"]
                    if (value != null) return value as TagAppearanceConfig
                    if (!repo.containsKey("npc_tab_setting")) {
                        val default = UltronManager.settingsLoader.remoteSettings
                            ?.optString("npc_tab_setting")
                            ?.takeIf { it.isNotEmpty() }
                            ?: return factory.create().also {
                                values["npc_tab_setting"] = it
                            }
                        return GsonHolder.gson.fromJson<TagAppearanceConfig>(default, TagAppearanceRemoteToken().type)
                            .also { values["npc_tab_setting"] = it }
                    }
                    val json = repo.decodeString("npc_tab_setting")!!
                    val type = TagAppearanceDecodeToken().type
                    GsonHolder.gson.fromJson<TagAppearanceConfig>(json, type).also { values["npc_tab_setting"] = it }
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
                factory.create()
            }
        }

    /**
     * Follows the same order as the object getters, but reads the loader value with opt and falls
     * back to true instead of a factory default.
     */
    override val enableAutoSendMsg: Boolean
        get() {
            return try {
                synchronized(obtainLock("enable_auto_send_msg_setting")) {
                    val value = values["enable_auto_send_msg_setting"]
                    if (value != null) return value as Boolean
                    if (!repo.containsKey("enable_auto_send_msg_setting")) {
                        // opt returns null for a missing key, which the elvis below turns into a
                        // cached true.
                        val default = UltronManager.settingsLoader.remoteSettings
                            ?.opt("enable_auto_send_msg_setting")
                            ?: return true.also {
                                values["enable_auto_send_msg_setting"] = it
                            }
                        // A JSON boolean is used directly; anything else is matched on its
                        // lowercased text. For example, "TRUE" gives true, while "yes" or 1 throws
                        // and ends in the catch, which returns an uncached true.
                        val flag = default as? Boolean ?: default.toString().lowercase().toBooleanStrict()
                        values["enable_auto_send_msg_setting"] = flag
                        return flag
                    }
                    // Reads the flag that update() stored with encode and caches it, like the
                    // object getters do.
                    repo.decodeBool("enable_auto_send_msg_setting")
                        .also { values["enable_auto_send_msg_setting"] = it }
                }
            } catch (tr: Exception) {
                tr.printStackTrace()
                true
            }
        }
}
