/*
 * Parcelable display type, NPC and memory id that ChatDisplayActivity carries through its intent.
 */
package com.garsaren.glow.business.conversation.ui.chat_display

import android.os.Parcelable

import com.garsaren.glow.common.bean.npc.NpcBean

import kotlinx.parcelize.Parcelize

import unnamed.ChatDisplayType

@Parcelize
data class ChatDisplayParam(val type: ChatDisplayType,
    val npcBean: NpcBean, val memoryId: Long) : Parcelable
