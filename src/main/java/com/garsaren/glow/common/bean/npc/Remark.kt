/*
 * Holds a title, a note, a gender code and an auto-send flag read from JSON, and moves them
 * between components as a Parcelable.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Remark(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("note")
    val note: String = "",
    @SerializedName("user_gender")
    val userGender: Int = 0,
    @SerializedName("auto_send_msg")
    val autoSendMsg: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(note)
        parcel.writeInt(userGender)
        // The boolean is stored as 1 or 0 and read back last, after the two strings and the gender
        // int, with any nonzero value read as true.
        parcel.writeInt(if (autoSendMsg) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Remark> {
        override fun createFromParcel(parcel: Parcel): Remark {
            return Remark(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Remark?> {
            return arrayOfNulls(size)

        }
    }
}
