/*
 * Gson type token for NpcSearchConfig, used when parsing values that arrive through update().
 */
package com.garsaren.glow.business.setting.api.npc

import com.google.gson.reflect.TypeToken
import unnamed.NpcSearchConfig

class SearchConfigUpdateToken: TypeToken<NpcSearchConfig>()
