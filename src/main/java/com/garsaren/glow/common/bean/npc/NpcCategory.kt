package com.garsaren.glow.common.bean.npc

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 分类
 */
@kotlinx.android.parcel.Parcelize
data class NpcCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
) : Parcelable
