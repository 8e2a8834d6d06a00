/*
 * Fixed implementation of NpcSetting that ignores remote updates and answers each read with a
 * freshly built default: a factory result, a new Config, or true.
 */
package com.garsaren.glow.business.setting.api.npc

import org.json.JSONObject
import unnamed.CategoryConfig
import unnamed.CategoryConfigFactory
import unnamed.Config
import unnamed.DefaultSettingFactory
import unnamed.NpcSearchConfig
import unnamed.NpcSearchConfigFactory
import unnamed.TagAppearanceConfig

class NpcSettingNoop : NpcSetting {
    /**
     * Incoming settings are discarded, so values read from this class never change.
     */
    override fun update(remoteSettings: JSONObject) {
    }

    override val npcCategoryConfig: CategoryConfig
        get() = CategoryConfigFactory().create()

    override val npcRankConfig: Config
        get() = Config()

    override val npcSearchConfig: NpcSearchConfig
        get() = NpcSearchConfigFactory().create()

    override val npcTagAppearance: TagAppearanceConfig
        get() = DefaultSettingFactory().create()

    override val enableAutoSendMsg: Boolean
        get() = true
}
