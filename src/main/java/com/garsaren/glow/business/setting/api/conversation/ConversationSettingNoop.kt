/*
 * Supplies conversation settings straight from the default providers, calling create() on a new
 * provider instance on every read with no caching. update ignores the remote JSON, so the values
 * never follow remote settings.
 */
package com.garsaren.glow.business.setting.api.conversation

import org.json.JSONObject

import unnamed.MemoryConfig
import unnamed.MemoryConfigProvider
import unnamed.NpcLoadingText
import unnamed.NpcLoadingTextsProvider
import unnamed.ReactionInfo
import unnamed.ReactionInfoProvider

/**
 * 未接入配置中心的默认配置提供
 */
class ConversationSettingNoop : ConversationSetting {

    override val memoryConfig: MemoryConfig
        get() = MemoryConfigProvider().create()

    override val npcLoadingText: List<NpcLoadingText>
        get() = NpcLoadingTextsProvider().create()

    override val reactionInfo: List<ReactionInfo>
        get() = ReactionInfoProvider().create()

    override fun update(remoteSettings: JSONObject) {
        // Nothing to do.
    }

}
