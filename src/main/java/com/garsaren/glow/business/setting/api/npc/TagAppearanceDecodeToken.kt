/*
 * Gson type token for TagAppearanceConfig, used when decoding JSON read back from the MMKV store.
 */
package com.garsaren.glow.business.setting.api.npc

import com.google.gson.reflect.TypeToken
import unnamed.TagAppearanceConfig

class TagAppearanceDecodeToken: TypeToken<TagAppearanceConfig>()
