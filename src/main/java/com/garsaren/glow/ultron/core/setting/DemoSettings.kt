package com.garsaren.glow.ultron.core.setting

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import unnamed.GsonHolder
import unnamed.UltronManager

/**
 * Keeps two settings, each backed by the MMKV store "test" and an in-memory cache. Each getter
 * takes a per-key lock and checks the cache first. If the key has never been persisted, it uses
 * the value from UltronManager's loaded remote settings or a default; otherwise it uses the
 * persisted value. The result is cached. update writes incoming remote values to both the cache
 * and the store under the same per-key locks, so reads and writes of one key never interleave.
 */
class DemoSettings : IUltronSetting {
    private val repo = MMKV.mmkvWithID("test")

    private val values = ConcurrentHashMap<String, Any>()

    private val stickyValues = ConcurrentHashMap<String, Any>()

    private val locks = ConcurrentHashMap<String, Any>()

    /**
     * Each key maps to a single monitor object that is created on first use and kept, so every
     * caller for that key synchronizes on the same instance.
     */
    private fun obtainLock(key: String): Any {
        return synchronized(locks) {
            locks.getOrPut(key) { Any() }
        }
    }

    val enableTest: String
        get() {
            val key = "tt"
            return synchronized(obtainLock(key)) {
                // 首先尝试读取内存缓存
                val remote = values[key] as String?
                if (remote != null) return remote

                // 本地没有存储时，使用默认设置
                if (!repo.containsKey(key)) {
                    // If remote settings are not loaded or lack the key, "ssss" is used; this
                    // default is cached but never written to the store.
                    val default = UltronManager.settingsLoader.remoteSettings?.opt(key) ?: "ssss"
                    values[key] = default
                    return default as String
                }

                // 如果本地有设置但没有远程设置，使用本地设置
                val current = repo.decodeString(key)!!
                // Caching the decoded value lets later reads skip MMKV until update replaces it.
                values[key] = current
                current
            }
        }

    val user: List<Any>
        get() {
            val key = "user"
            return synchronized(obtainLock(key)) {
                // 首先尝试读取内存缓存
                val remoteString = values[key] as? String
                // A cache hit here only happens for a String, which is the JSON array text that
                // update stores; it is parsed again on each read.
                if (remoteString != null) {
                    return@synchronized GsonHolder.gson.fromJson<List<Any>>(remoteString, remoteListToken().type)
                }

                // 本地没有存储时，使用默认设置
                if (!repo.containsKey(key)) {
                    // optString never returns null; the empty list is used when no settings are
                    // loaded or the key is absent; it is cached, not persisted.
                    val defaultString = UltronManager.settingsLoader.remoteSettings?.optString(key)
                        ?: return@synchronized emptyList<Any>().also { values[key] = it }
                    // A null result from Gson is replaced by an empty list; either way the list is
                    // cached and not persisted.
                    val default = GsonHolder.gson.fromJson<List<Any>?>(defaultString, fallbackListToken().type)
                        ?: emptyList()
                    values[key] = default
                    return@synchronized default
                }

                // 如果本地有设置但没有远程设置，使用本地设置
                val currentString = repo.decodeString(key)!!
                // The stored text is the JSON array written by update, for example [1,2].
                val current = GsonHolder.gson.fromJson<List<Any>>(currentString, storedListToken().type)
                values[key] = current
                current
            }
        }

    /**
     * These three identical TypeToken subclasses capture List<Any> so Gson can read the generic
     * type at runtime.
     */
    private class storedListToken : TypeToken<List<Any>>()

    private class fallbackListToken : TypeToken<List<Any>>()

    private class remoteListToken : TypeToken<List<Any>>()

    override fun update(remoteSettings: JSONObject) {
        /**
         * A key missing from remoteSettings leaves both its cache entry and its stored value
         * untouched.
         */
        synchronized(obtainLock("tt")) {
            if (remoteSettings.has("tt")) {
                // getString turns a non-string value into text, so a remote 5 is stored as "5".
                val value = remoteSettings.getString("tt")
                values["tt"] = value
                repo.encode("tt", value)
            }
        }

        synchronized(obtainLock("user")) {
            // optJSONArray returns null when the key is missing or not an array, and then nothing
            // changes.
            val array = remoteSettings.optJSONArray("user")
            if (array != null) {
                val value = array.toString()
                values["user"] = value
                repo.encode("user", value)
            }
        }
    }
}
