/*
 * Parcelable through @Parcelize, so a tab value can travel in Bundles.
 */
package com.garsaren.glow.business.npc.impl.chat.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 会话栏目
 */
@Parcelize
enum class ChatMode : Parcelable {
    HAS_CHAT_HISTORY,

    ALL_AWAKEN,

    CREATE_BY_ME
}
