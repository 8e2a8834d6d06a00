package com.garsaren.glow.business.npc.api

import android.os.Parcelable

/**
 * 角色列表类型
 */
sealed class NpcListType : Parcelable
