/*
 * Declares the three conversation settings. Each is bound to a JSON key and a default provider by
 * annotations. ConversationSettingUltron reads these same keys from its cache, its MMKV store or
 * the loader's remote settings, and ConversationSettingNoop returns only the provider defaults.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.garsaren.glow.ultron.core.setting.IUltronSetting

import unnamed.MemoryConfig
import unnamed.MemoryConfigProvider
import unnamed.NpcLoadingText
import unnamed.NpcLoadingTextsProvider
import unnamed.ProvidedBy
import unnamed.ReactionInfo
import unnamed.ReactionInfoProvider
import unnamed.SettingKey

interface ConversationSetting : IUltronSetting {
    @ProvidedBy(provider = NpcLoadingTextsProvider::class)
    @SettingKey(key = "npc_loading_texts")
    val npcLoadingText: List<NpcLoadingText>

    /**
     * 反应
     */
    @ProvidedBy(provider = ReactionInfoProvider::class)
    @SettingKey(key = "reaction_info")
    val reactionInfo: List<ReactionInfo>

    /**
     * 记忆
     */
    @ProvidedBy(provider = MemoryConfigProvider::class)
    @SettingKey(key = "memory_settings")
    val memoryConfig: MemoryConfig
}
