/*
 * Serves app settings (links, an email address, two switches and four JSON-backed configs) through
 * a fixed lookup order: an in-process map, then an MMKV store, then the remote settings object
 * held by UltronManager, and finally a hard-coded or provider-built default. Each getter and each
 * block of update runs under a per-key lock from obtainLock, so a read and an update of the same
 * key never interleave, while different keys proceed in parallel. Only update writes to MMKV;
 * getters cache what they find in memory but do not persist it. An exception inside a getter is
 * printed and answered with the default, and the TypeToken classes give Gson the generic types for
 * parsing stored, remote and pushed JSON.
 */
package com.garsaren.glow.business.setting.api.app

import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import unnamed.DefaultItem
import unnamed.DefaultItemListProvider
import unnamed.FriendsShareContentProvider
import unnamed.GsonHolder
import unnamed.ItemListSupplier
import unnamed.GuideConfig
import unnamed.RecoUserShareConfig
import unnamed.UltronManager
import unnamed.VlogSetting
import unnamed.VlogSettingProvider

class AppSettingUltron : AppSetting {

    /**
     * Persistent store named "_AppSetting". It holds only what update wrote, as plain strings,
     * booleans or raw JSON text, and it outlives the process, so a value pushed once is found here
     * after a restart, before the remote object is consulted.
     */
    private val repo: MMKV = MMKV.mmkvWithID("_AppSetting")

    /**
     * In-memory cache shared by all getters and update, keyed by the same strings as the store.
     * Entries are String, Boolean or parsed objects depending on the key, and nothing in this
     * class removes them, so the first value a getter resolves stays until update overwrites it.
     */
    private val values = ConcurrentHashMap<String, Any>()
    private val stickyValues = ConcurrentHashMap<String, Any>()

    /**
     * One monitor object per setting key, created on first use and kept for the life of the
     * instance.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    /**
     * Returns the same lock object for a key on every call, which is what lets a getter and update
     * for that key exclude each other. Different keys get different objects, so a slow JSON parse
     * for one key does not block reads of another.
     */
    private fun obtainLock(key: String): Any {
        // Holding the map's monitor makes the look-up and insert one step. putIfAbsent still
        // returns an entry that another thread managed to insert first, and that entry wins, so
        // two callers can never end up with different locks for one key.
        return synchronized(locks) {
            var lock = locks[key]
            if (lock == null) {
                lock = Any()
                val existingLock = locks.putIfAbsent(key, lock)
                if (existingLock != null) {
                    lock = existingLock
                }
            }

            lock
        }
    }

    /**
     * Resolution order, traced for an empty cache: no entry in values, no key in the store, remote
     * settings hold "privacy_policy_link" with some URL, so that URL is returned and cached. On
     * the next call the cache answers at once. If remote settings are null or lack the key, the
     * built-in URL is returned and cached instead.
     */
    override val privacyPolicyLink: String
        get() {
            try {
                val key = "privacy_policy_link"

                synchronized(obtainLock(key)) {
                    // A cached value of another type makes this cast throw; the catch below then
                    // returns the default.
                    values[key]?.let { return it as String }

                    // The presence check comes first because decodeString gives no value for a
                    // missing key. If it still yields null, the !! throws and the catch returns
                    // the default.
                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    // opt returns null for a missing key, so the elvis supplies the default. The
                    // chosen value is cached, but not written to the store. The cast applies to
                    // the cached value, so a non-String remote value is cached as is, then fails
                    // the cast. The catch returns the default on this call and on later ones,
                    // until update replaces the entry.
                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://m.app.example/privacy_android").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Same text as the fallback above, so a failure and a missing setting look the
                // same to callers.
                return "https://m.app.example/privacy_android"
            }
        }

    /**
     * Same four-step lookup and failure handling as privacyPolicyLink, under its own key and
     * default.
     */
    override val userPolicyLink: String
        get() {
            try {
                val key = "user_policy_link"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://m.app.example/agreement_android").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "https://m.app.example/agreement_android"
            }
        }

    /**
     * Same lookup as privacyPolicyLink. The default is returned both when no tier has the key and
     * when any step throws.
     */
    override val feedbackLink: String
        get() {
            try {
                val key = "feedback_link"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://biaodan100.com/web/formview/FEEDBACK_FORM_ID").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "https://biaodan100.com/web/formview/FEEDBACK_FORM_ID"
            }
        }

    /**
     * Same lookup as privacyPolicyLink; the key and default differ from feedbackLink, so the two
     * links can be set apart remotely.
     */
    override val contentFeedbackLink: String
        get() {
            try {
                val key = "content_feedback_link"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://biaodan.info/web/formview/CONTENT_FEEDBACK_FORM_ID").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "https://biaodan.info/web/formview/CONTENT_FEEDBACK_FORM_ID"
            }
        }

    /**
     * Same lookup as privacyPolicyLink, with its own lock, so it never waits on reads of the other
     * links.
     */
    override val commonQuestionLink: String
        get() {
            try {
                val key = "common_question_link"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://biaodan100.com/web/formview/COMMON_QUESTION_FORM_ID").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "https://biaodan100.com/web/formview/COMMON_QUESTION_FORM_ID"
            }
        }

    /**
     * Same lookup as privacyPolicyLink, under the report_link key.
     */
    override val reportLink: String
        get() {
            try {
                val key = "report_link"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "https://biaodan.info/web/formview/REPORT_FORM_ID").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "https://biaodan.info/web/formview/REPORT_FORM_ID"
            }
        }

    /**
     * Same lookup as the links, but the value is an email address rather than a URL; the code does
     * not check its format in either case.
     */
    override val feedbackEmail: String
        get() {
            try {
                val key = "feedback_email"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as String }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeString(key)!!
                            values[key] = value
                            return value
                        }
                    }

                    return (UltronManager.settingsLoader.remoteSettings
                        ?.opt(key) ?: "feedback@mail.example").also { values[key] = it } as String
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return "feedback@mail.example"
            }
        }

    override val screenshotToast: Boolean
        get() {
            try {
                val key = "screenshot_toast"

                synchronized(obtainLock(key)) {
                    // Boolean settings follow the same order. A remote value that is neither a
                    // Boolean nor true/false text throws, and the catch returns false.
                    values[key]?.let { return it as Boolean }

                    repo.containsKey(key).also {
                        if (it) {
                            // update stores this key as a boolean, so it is read back as one. Once
                            // cached, the store is not read again while the process lives.
                            val value = repo.decodeBool(key)
                            values[key] = value
                            return value
                        }
                    }

                    // A missing remote object or key gives false, which passes straight through
                    // the Boolean cast.
                    val raw = UltronManager.settingsLoader.remoteSettings?.opt(key) ?: false
                    // For example, a remote Boolean true is used as is, and the text "TRUE" is
                    // lowercased to "true" and parsed to true. A number such as 1 becomes "1",
                    // which toBooleanStrict rejects.
                    val flag = raw as? Boolean ?: raw.toString().lowercase().toBooleanStrict()
                    values[key] = flag
                    return flag
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    override val vlogSetting: VlogSetting
        get() {
            // Created before the try so that both the no-remote branch and the catch can build the
            // default from it.
            val provider = VlogSettingProvider()

            try {
                val key = "vlog_setting"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as VlogSetting }

                    repo.containsKey(key).also {
                        if (it) {
                            // The store holds the raw JSON text that update wrote for this key, so
                            // it is parsed here with Gson on every cache miss.
                            val value = GsonHolder.gson.fromJson<VlogSetting>(
                                repo.decodeString(key)!!,
                                VlogSettingStoredToken().type
                            )
                            values[key] = value
                            return value
                        }
                    }

                    // The provider default here is reached when remote settings are absent or hold
                    // no value for the key. Any failure while parsing or caching the remote text
                    // goes to the catch, which returns the same default.
                    val settingJson = UltronManager.settingsLoader.remoteSettings
                        ?.optString(key)
                        ?.takeIf { it.isNotEmpty() }
                    return if (settingJson == null) {
                        // The provider default is cached through the also below, so later calls
                        // return this same object without asking the remote settings again.
                        provider.create()
                    } else {
                        // optString returns the value's text form, so a nested JSON object in the
                        // remote settings reaches Gson as JSON text.
                        val value = GsonHolder.gson.fromJson<VlogSetting>(
                            settingJson,
                            VlogSettingRemoteToken().type
                        )

                        value
                    }.also {
                        // Remote-parsed values, like defaults, go only into memory. A restart
                        // therefore re-parses the remote text unless update has stored it.
                        values[key] = it
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // A fresh object from the provider, not the instance that may already be cached.
                return provider.create()
            }
        }

    /**
     * The Gson type token is used because List<DefaultItem> cannot be expressed as a plain class.
     */
    override val userModeSetting: List<DefaultItem>
        get() {
            val provider = DefaultItemListProvider()
            try {
                val key = "user_mode_setting"

                synchronized(obtainLock(key)) {
                    // Because of erasure, this cast checks only that the cached entry is a List,
                    // not the element type.
                    values[key]?.let { return it as List<DefaultItem> }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = GsonHolder.gson.fromJson<List<DefaultItem>>(
                                repo.decodeString(key)!!,
                                UserModeSettingStoredToken().type
                            )
                            values[key] = value
                            return value
                        }
                    }

                    // Same lookup as vlogSetting: null means there are no remote settings or no
                    // value for the key.
                    val settingJson = UltronManager.settingsLoader.remoteSettings
                        ?.optString(key)
                        ?.takeIf { it.isNotEmpty() }
                    return if (settingJson == null) {
                        // When there is no remote text, the provider's list is the result, and it
                        // is cached like a parsed one.
                        provider.create()
                    } else {
                        val value = GsonHolder.gson.fromJson<List<DefaultItem>>(
                            settingJson,
                            UserModeSettingRemoteToken().type
                        )

                        value
                    }.also {
                        values[key] = it
                    }
                }

            } catch (e: Exception) {
                // Parse failures in either the stored or the remote text end here and return a new
                // default list.
                e.printStackTrace()
                return provider.create()
            }
        }

    /**
     * Same structure as userModeSetting, with ItemListSupplier giving the default list.
     */
    override val guideConfigs: List<GuideConfig>
        get() {
            val provider = ItemListSupplier()
            try {
                val key = "guide_configs"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as List<GuideConfig> }

                    repo.containsKey(key).also {
                        if (it) {
                            // The stored token and the remote token both describe
                            // List<GuideConfig>, so stored and remote text parse to the same
                            // shape.
                            val value = GsonHolder.gson.fromJson<List<GuideConfig>>(
                                repo.decodeString(key)!!,
                                GuideConfigsStoredToken().type
                            )
                            values[key] = value
                            return value
                        }
                    }

                    // Same lookup as vlogSetting: null means there are no remote settings or no
                    // value for the key.
                    val settingJson = UltronManager.settingsLoader.remoteSettings
                        ?.optString(key)
                        ?.takeIf { it.isNotEmpty() }
                    return if (settingJson == null) {
                        provider.create()
                    } else {
                        val value = GsonHolder.gson.fromJson<List<GuideConfig>>(
                            settingJson,
                            GuideConfigsRemoteToken().type
                        )

                        value
                    }.also {
                        values[key] = it
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // A freshly built default list is returned; the cache entry for this key is left
                // as it was.
                return provider.create()
            }
        }

    /**
     * Same structure as vlogSetting for a single config object, with FriendsShareContentProvider
     * giving the default.
     */
    override val recoUserShareConfig: RecoUserShareConfig
        get() {
            val provider = FriendsShareContentProvider()
            try {
                val key = "reco_user_share_config"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as RecoUserShareConfig }

                    repo.containsKey(key).also {
                        if (it) {
                            // The stored text was written by update only after it had parsed
                            // successfully under the same target type.
                            val value = GsonHolder.gson.fromJson<RecoUserShareConfig>(
                                repo.decodeString(key)!!,
                                RecoUserShareConfigStoredToken().type
                            )
                            values[key] = value
                            return value
                        }
                    }

                    // Same lookup as vlogSetting: null means there are no remote settings or no
                    // value for the key.
                    val settingJson = UltronManager.settingsLoader.remoteSettings
                        ?.optString(key)
                        ?.takeIf { it.isNotEmpty() }
                    return if (settingJson == null) {
                        provider.create()
                    } else {
                        val value = GsonHolder.gson.fromJson<RecoUserShareConfig>(
                            settingJson,
                            RecoUserShareConfigRemoteToken().type
                        )

                        value
                    }.also {
                        values[key] = it
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // A fresh default from the provider, so the cache is not touched on failure.
                return provider.create()
            }
        }

    /**
     * Same resolution and failure rules as screenshotToast: memory, stored boolean, then remote
     * value or text, else false.
     */
    override val watermarkSwitch: Boolean
        get() {
            try {
                val key = "watermark_switch"

                synchronized(obtainLock(key)) {
                    values[key]?.let { return it as Boolean }

                    repo.containsKey(key).also {
                        if (it) {
                            val value = repo.decodeBool(key)
                            values[key] = value
                            return value
                        }
                    }

                    val raw = UltronManager.settingsLoader.remoteSettings?.opt(key) ?: false
                    // The same coercion as screenshotToast: "false" and "FALSE" both give false,
                    // and any other text throws into the catch.
                    val flag = raw as? Boolean ?: raw.toString().lowercase().toBooleanStrict()
                    values[key] = flag
                    return flag
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    /**
     * Applies a pushed settings object. Each key has its own try, so a bad value for one key is
     * printed and skipped without stopping the keys after it. A key absent from the object leaves
     * both cache and store unchanged, so a partial push only overwrites what it contains.
     */
    override fun update(remoteSettings: JSONObject) {
        try {
            val key = "privacy_policy_link"

            synchronized(obtainLock(key)) {
                // Inside the key's lock, so a concurrent getter sees either the old value or the
                // new one in both cache and store.
                if (remoteSettings.has(key)) {
                    val value = remoteSettings.getString(key)
                    // The cache is written before the store. If the store write throws, the new
                    // value is still served for the rest of this process.
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "user_policy_link"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same write path as privacy_policy_link; the getter then finds this key in
                    // the cache and never reaches the remote object.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "feedback_link"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same as the other string keys: cache first, then store.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "content_feedback_link"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same string write path, under this key's own lock.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "common_question_link"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same string write path as the other link keys.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "report_link"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same string write path as the other link keys.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "feedback_email"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same write path; the value is stored as given, with no format check.
                    val value = remoteSettings.getString(key)
                    values[key] = value
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "reco_user_share_config"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // The raw value is turned into JSON text, the same form the stored-token parse
                    // in the getter expects to read back.
                    val valueString = remoteSettings[key].toString()

                    // Parsing comes before both writes, so text that Gson rejects throws here and
                    // leaves the old cache entry and stored text in place.
                    val value = GsonHolder.gson.fromJson<RecoUserShareConfig>(
                        valueString,
                        RecoUserShareConfigUpdateToken().type
                    )

                    values[key] = value
                    // The text, not the parsed object, is stored; the recoUserShareConfig getter
                    // parses it again after a restart.
                    repo.encode(key, valueString)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "vlog_setting"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same text, parse, cache and store sequence as reco_user_share_config.
                    val valueString = remoteSettings[key].toString()

                    val value = GsonHolder.gson.fromJson<VlogSetting>(
                        valueString,
                        VlogSettingUpdateToken().type
                    )

                    // The parsed object replaces any cached default, so vlogSetting returns it
                    // from the next call on.
                    values[key] = value
                    repo.encode(key, valueString)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "user_mode_setting"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same sequence as the other JSON-backed keys; the text is a JSON array for
                    // this list type.
                    val valueString = remoteSettings[key].toString()

                    val value = GsonHolder.gson.fromJson<List<DefaultItem>>(
                        valueString,
                        UserModeSettingUpdateToken().type
                    )

                    values[key] = value
                    // Stored as text and re-parsed by userModeSetting with its stored token when
                    // the cache is empty.
                    repo.encode(key, valueString)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "guide_configs"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same sequence as user_mode_setting, for the guide config list.
                    val valueString = remoteSettings[key].toString()

                    val value = GsonHolder.gson.fromJson<List<GuideConfig>>(
                        valueString,
                        GuideConfigsUpdateToken().type
                    )

                    values[key] = value
                    // Only reached after a successful parse, so the store never holds text that
                    // failed here.
                    repo.encode(key, valueString)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "watermark_switch"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // getBoolean accepts a Boolean or the text "true"/"false" in any letter case.
                    // Anything else throws, and the old value stays in cache and store.
                    val value = remoteSettings.getBoolean(key)
                    values[key] = value
                    // Stored as a boolean, matching the decodeBool read in watermarkSwitch.
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val key = "screenshot_toast"

            synchronized(obtainLock(key)) {
                if (remoteSettings.has(key)) {
                    // Same rules as watermark_switch; this is the last key applied in a push.
                    val value = remoteSettings.getBoolean(key)
                    values[key] = value
                    // Stored as a boolean for the decodeBool read in screenshotToast.
                    repo.encode(key, value)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
