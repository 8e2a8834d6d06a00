/*
 * Gson type token for MemoryConfig, used when update parses remote values.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.google.gson.reflect.TypeToken

import unnamed.MemoryConfig

class MemoryConfigRemoteToken : TypeToken<MemoryConfig>()
