/*
 * Gson type token for TagAppearanceConfig, used when parsing values that arrive through update().
 */
package com.garsaren.glow.business.setting.api.npc

import com.google.gson.reflect.TypeToken
import unnamed.TagAppearanceConfig

class TagAppearanceUpdateToken: TypeToken<TagAppearanceConfig>()
