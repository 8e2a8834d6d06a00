/*
 * Gson type token for List<ReactionInfo>, used when update parses remote values.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.google.gson.reflect.TypeToken

import unnamed.ReactionInfo

class ReactionInfoRemoteToken : TypeToken<List<ReactionInfo>>()
