/*
 * Gson type token for Config, used when decoding JSON read back from the MMKV store.
 */
package com.garsaren.glow.business.setting.api.npc

import com.google.gson.reflect.TypeToken
import unnamed.Config

class RankConfigDecodeToken: TypeToken<Config>()
