/*
 * Parcelable argument bundle naming an NPC, a message id and a selected id; each SerializedName
 * fixes the JSON key Gson uses.
 */
package com.garsaren.glow.business.conversation.ui.replace

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReplaceMsgParam(
    @SerializedName("npc")
    val npcBaseBean: NpcBaseBean,
    @SerializedName("ease_msg_id")
    val easeMsgId: String,
    @SerializedName("selected_mid")
    val selectedMid: String
) : Parcelable
