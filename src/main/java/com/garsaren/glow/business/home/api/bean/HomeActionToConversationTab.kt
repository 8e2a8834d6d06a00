/*
 * Requests navigation to the conversation tab with a given NPC. It can also carry a topic, quest
 * and topic-connect flags, memory load, back-track or clear actions, and event parameters. Every
 * field except the NPC has a Kotlin default, so callers can omit them.
 */
package com.garsaren.glow.business.home.api.bean

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.bean.npc.NpcBean

import kotlinx.parcelize.Parcelize

import unnamed.Tab

@Parcelize
class HomeActionToConversationTab(
    @SerializedName("npc_bean") val npcBean: NpcBean,
    @SerializedName("topic") val topic: HomeActionTopic? = null,
    @SerializedName("update_quest_state") val updateQuestMode: Boolean = false,
    @SerializedName("start_quest_mode") val startQuestMode: Boolean = false,
    @SerializedName("start_topic_connect") val startTopicConnect: Boolean = false,
    @SerializedName("collapse_top_bar") val collapse: Boolean = true,
    @SerializedName("memory_load_action") val memoryLoadAction: MemoryLoadAction? = null,
    @SerializedName("memory_back_track_action") val memoryBackTrackAction: MemoryBackTrackAction? = null,
    @SerializedName("memory_clear_action") val memoryClearAction: MemoryClearAction? = null,
    @SerializedName("event_params") val eventParams: HomeActionEventParams = HomeActionEventParams()
) : HomeAction(Tab.Conversation)
