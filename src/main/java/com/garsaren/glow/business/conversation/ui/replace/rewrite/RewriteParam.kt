/*
 * Parcelable arguments for rewriting an NPC's message; hint and content are optional and default
 * to null.
 */
package com.garsaren.glow.business.conversation.ui.replace.rewrite

import android.os.Parcelable

import com.garsaren.glow.common.bean.npc.NpcBaseBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewriteParam(
    val npc: NpcBaseBean,
    val easeMid: String,
    val hint: String? = null,
    val content: String? = null
) : Parcelable
