/*
 * Parcelable arguments for a chat record view: the messages, their NPC, the chat modes, a
 * position, optional senders and display settings.
 */
package com.garsaren.glow.business.conversation.ui.chat_list

import android.os.Parcelable

import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcBean

import kotlinx.parcelize.Parcelize

import unnamed.ChatMode2

@Parcelize
class ChatRecordParam(val messages: List<Message>,
    val npcBean: NpcBean,
    val receivedMode: ChatMode2,
    val sentMode: ChatMode2 = receivedMode,
    val position: Position,
    val npcSender: Sender? = null,
    val userSender: Sender? = null,
    val paddingTop: Int = 0,
    val nightMode: Boolean = false) : Parcelable
