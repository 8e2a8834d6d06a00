/*
 * Groups seven strings whose JSON keys are the numeric strings "1" through "7", each mapped to a
 * named property, and passes them as a Parcelable. Every value defaults to an empty string.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PortraitDict(
    @SerializedName("1")
    val portrait: String = "",
    @SerializedName("2")
    val rightAngleChoose: String = "",
    @SerializedName("3")
    val choose: String = "",
    @SerializedName("4")
    val guideLink: String = "",
    @SerializedName("5")
    val achievement: String = "",
    @SerializedName("6")
    val chooseAI: String = "",
    @SerializedName("7")
    val awakePage: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all seven strings in constructor order; the reader matches values by position, not by
     * name, so it depends on this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(portrait)
        parcel.writeString(rightAngleChoose)
        parcel.writeString(choose)
        parcel.writeString(guideLink)
        parcel.writeString(achievement)
        parcel.writeString(chooseAI)
        parcel.writeString(awakePage)
    }

    companion object CREATOR : Parcelable.Creator<PortraitDict> {
        override fun createFromParcel(parcel: Parcel): PortraitDict {
            // The non-null assertions hold for parcels written by writeToParcel, since every
            // property is a non-null String and is never written as null.
            return PortraitDict(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PortraitDict?> {
            return arrayOfNulls(size)
        }
    }
}
