/*
 * Checks how ConversationSettingUltron reads its remote settings: the defaults with nothing
 * stored, an update that the next instance reads back, and a malformed key that leaves the other
 * keys updated.
 */
package com.garsaren.glow.business.setting.api.conversation

import android.app.Application
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The remote settings of the conversation: defaults, a remote update, and what survives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationSettingUltronTest {

    @Before
    fun clearStoredSettings() {
        // Updates persist in this MMKV store, so each test wipes it to start without values from
        // another test.
        MMKV.mmkvWithID("_ConversationSetting").clearAll()
    }

    @Test
    fun withoutRemoteSettingsTheProviderDefaultIsUsed() {
        val setting = ConversationSettingUltron()
        // 20 is the provider's default for the message count when nothing is stored.
        assertEquals(20, setting.memoryConfig.maxSelectMessageCount)
        assertEquals(emptyList<Any>(), setting.reactionInfo)
    }

    @Test
    fun anUpdateIsParsedKeptAndReadByTheNextInstance() {
        ConversationSettingUltron().update(
            JSONObject(
                """{"memory_settings":{"max_select_message_count":30,"guide_threshold":4},
                   "reaction_info":[{"id":7,"emoji":"+","label":"like","type":1}]}"""
            )
        )
        // A fresh instance can only see 30 and 4 if update wrote them to storage.
        val next = ConversationSettingUltron()
        assertEquals(30, next.memoryConfig.maxSelectMessageCount)
        assertEquals(4, next.memoryConfig.guideThreshold())
        // The JSON "label" is read back as description.
        assertEquals("like", next.reactionInfo.single().description)
    }

    @Test
    fun aMalformedValueLeavesTheOtherKeysUpdated() {
        val setting = ConversationSettingUltron()
        setting.update(
            JSONObject("""{"reaction_info":"not a list","memory_settings":{"max_memory_count":3}}""")
        )
        // memory_settings still updates after reaction_info fails to parse, and the reactions stay
        // at their empty default.
        assertEquals(3, setting.memoryConfig.maxMemoryCount)
        assertEquals(emptyList<Any>(), setting.reactionInfo)
    }
}
