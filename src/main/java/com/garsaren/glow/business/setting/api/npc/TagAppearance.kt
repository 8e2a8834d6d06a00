/*
 * Parcelable data class describing a tag by its name, background colour and text colour. Gson maps
 * it through the snake_case names in SerializedName, and every field has a default.
 */
package com.garsaren.glow.business.setting.api.npc

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.content.RgbA

@kotlinx.android.parcel.Parcelize
data class TagAppearance(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("bg_color")
    val bgColor: RgbA = RgbA(),
    @SerializedName("text_color")
    val textColor: RgbA = RgbA()
) : Parcelable
