/*
 * Contract for settings objects that accept a remote settings JSON update.
 */
package com.garsaren.glow.ultron.core.setting

import org.json.JSONObject

interface IUltronSetting {
    fun update(remoteSettings: JSONObject)
}
