/*
 * Gson type token for MemoryConfig, used by the getter's remote-settings parse.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.google.gson.reflect.TypeToken

import unnamed.MemoryConfig

class MemoryConfigDefaultToken : TypeToken<MemoryConfig>()
