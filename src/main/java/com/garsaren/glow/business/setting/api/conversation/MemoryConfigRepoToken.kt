/*
 * Gson type token for MemoryConfig, used when parsing JSON read from MMKV.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.google.gson.reflect.TypeToken

import unnamed.MemoryConfig

class MemoryConfigRepoToken : TypeToken<MemoryConfig>()
