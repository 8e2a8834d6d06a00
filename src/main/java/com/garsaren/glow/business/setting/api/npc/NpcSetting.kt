/*
 * Declares the NPC settings that callers can read. Each setting is bound by annotation to a remote
 * setting key. Object values are also bound to a factory that supplies their default, and the
 * boolean carries its default inline.
 */
package com.garsaren.glow.business.setting.api.npc

import com.garsaren.glow.ultron.core.setting.IUltronSetting
import unnamed.CategoryConfig
import unnamed.CategoryConfigFactory
import unnamed.Config
import unnamed.ConfigFactory
import unnamed.DefaultSettingFactory
import unnamed.NpcSearchConfig
import unnamed.NpcSearchConfigFactory
import unnamed.ProvidedBy
import unnamed.SettingKey
import unnamed.TagAppearanceConfig

interface NpcSetting: IUltronSetting {

    @ProvidedBy(CategoryConfigFactory::class)
    @SettingKey(key = "rec_npc_by_category_info")
    val npcCategoryConfig: CategoryConfig

    @ProvidedBy(ConfigFactory::class)
    @SettingKey(key = "npc_rank_config")
    val npcRankConfig: Config

    @ProvidedBy(NpcSearchConfigFactory::class)
    @SettingKey(key = "npc_search_setting")
    val npcSearchConfig: NpcSearchConfig

    @ProvidedBy(DefaultSettingFactory::class)
    @SettingKey(key = "npc_tab_setting")
    val npcTagAppearance: TagAppearanceConfig

    /**
     * This setting has no provider factory; its default of true is given on the annotation
     * instead, and the implementations fall back to the same value.
     */
    @SettingKey(key = "enable_auto_send_msg_setting", defaultBoolean = true)
    val enableAutoSendMsg: Boolean
}
