/*
 * Describes an NPC-creation request whose fields map to JSON keys and which can be parceled.
 * writeToParcel and the Parcel constructor walk the fields in the same order. The map goes as a
 * count followed by key-value pairs, the optional detail object goes behind a 1/0 flag, and the
 * tag list goes through the string-list helpers. portraitUrl is the only var, so it alone can be
 * replaced after construction.
 */
package com.garsaren.glow.common.bean.ugc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CreateNpcReq(
    @SerializedName("nick_name") val nickName: String = "",
    @SerializedName("gender") val gender: Int = 0,
    @SerializedName("portrait_desc") val portraitDesc: String = "",
    @SerializedName("portrait_url") var portraitUrl: String = "",
    @SerializedName("npc_desc") val npcDesc: String = "",
    @SerializedName("reference_role") val referenceRole: String = "",
    @SerializedName("reference_portrait") val referencePortrait: String = "",
    @SerializedName("tone") val tone: Map<String, Int> = emptyMap(),
    @SerializedName("public") val `public`: Boolean = true,
    @SerializedName("prologue") val prologue: String = "",
    @SerializedName("portrait_desc_detail") val portraitDescDetail: PortraitDescDetail? = null,
    @SerializedName("portrait_style") val portraitStyle: Int = PORTRAIT_STYLE_REALISTIC,
    @SerializedName("npc_label_list") val tags: List<String>? = null,
    @SerializedName("bust_url") val bustUrl: String = "",
) : Parcelable {
    /**
     * The non-null assertions on strings rely on writeToParcel storing these fields from non-null
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // keys are taken as read, null included
        tone = mutableMapOf<String?, Int>().apply {
            // This is the count that writeToParcel writes first. For example, tone {"warm": 3}
            // arrives as 1, "warm", 3, so put runs once.
            val size = parcel.readInt()
            repeat(size) {
                put(parcel.readString(), parcel.readInt())
            }
        } as Map<String, Int>,
        parcel.readInt() != 0,
        prologue = parcel.readString()!!,
        portraitDescDetail = if (parcel.readInt() != 0) PortraitDescDetail.CREATOR.createFromParcel(
            parcel
        ) else null,
        portraitStyle = parcel.readInt(),
        tags = parcel.createStringArrayList(),
        bustUrl = parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickName)
        parcel.writeInt(gender)
        parcel.writeString(portraitDesc)
        parcel.writeString(portraitUrl)
        parcel.writeString(npcDesc)
        parcel.writeString(referenceRole)
        parcel.writeString(referencePortrait)
        parcel.writeInt(tone.size)
        tone.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(value)
        }
        parcel.writeInt(if (`public`) 1 else 0)
        parcel.writeString(prologue)
        portraitDescDetail?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(portraitStyle)
        parcel.writeStringList(tags)
        parcel.writeString(bustUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateNpcReq> {

        private const val PORTRAIT_STYLE_REALISTIC = 1
        override fun createFromParcel(parcel: Parcel): CreateNpcReq {
            return CreateNpcReq(parcel)
        }

        override fun newArray(size: Int): Array<CreateNpcReq?> {
            return arrayOfNulls(size)
        }
    }
}
