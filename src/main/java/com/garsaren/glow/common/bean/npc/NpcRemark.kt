package com.garsaren.glow.common.bean.npc

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * NPC备注
 */
@Parcelize
data class NpcRemark(
    @SerializedName("title") var title: String = ""
) : Parcelable
