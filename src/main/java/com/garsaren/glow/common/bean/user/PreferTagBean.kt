/*
 * Holds one preference tag (an id, a name and an on/off flag), filled from JSON through Gson field
 * names and passed between Android components as a Parcelable. The writer and the creator handle
 * the fields in the same order: id, name, then switch.
 */
package com.garsaren.glow.common.bean.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PreferTagBean constructor(
    @SerializedName("id")
    val id: Long = -1,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("switch")
    val switch: Boolean = false,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // Stored as 1 or 0; reading treats any non-zero int as true.
        parcel.writeInt(if (switch) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PreferTagBean> {
        override fun createFromParcel(parcel: Parcel): PreferTagBean {
            return PreferTagBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreferTagBean?> {
            return arrayOfNulls(size)
        }
    }
}
