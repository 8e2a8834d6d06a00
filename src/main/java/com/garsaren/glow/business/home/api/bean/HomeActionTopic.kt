/*
 * Parcelable topic description passed with a conversation-tab action. It holds quest and topic
 * IDs, a title, a description, a memory flag and quest extras; all are nullable and default to
 * null, so any subset may be supplied.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.topic.QuestExtra

import kotlinx.parcelize.Parcelize

@Parcelize
class HomeActionTopic(
    @SerializedName("quest_id") val questId: Long? = null,
    @SerializedName("topic_id") val topicId: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("with_memory") val withMemory: Boolean? = null,
    @SerializedName("quest_extra") val questExtra: QuestExtra? = null
) : Parcelable
