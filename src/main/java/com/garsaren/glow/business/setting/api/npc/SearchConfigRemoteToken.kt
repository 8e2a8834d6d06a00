/*
 * Gson type token for NpcSearchConfig, used when parsing the settings loader's remote JSON.
 */
package com.garsaren.glow.business.setting.api.npc

import com.google.gson.reflect.TypeToken
import unnamed.NpcSearchConfig

class SearchConfigRemoteToken: TypeToken<NpcSearchConfig>()
