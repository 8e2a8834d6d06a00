/*
 * Holds three validity flags for an NPC's name, avatar and chat, each true by default, and carries
 * them across Android parcels as three ints in constructor order.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InfoValid(
    @SerializedName("name_valid") private val nameValid: Boolean = true,
    @SerializedName("avatar_valid") private val avatarValid: Boolean = true,
    @SerializedName("chat_valid") private val chatValid: Boolean = true
) : Parcelable {

    val isNameValid get() = nameValid

    val isAvatarValid get() = avatarValid
    val isChatValid get() = chatValid
    /**
     * True only when both the name and avatar flags are true; chatValid plays no part, so (true,
     * true, false) still gives true.
     */
    val isNameAndAvatarValid get() = nameValid && avatarValid

    /**
     * Reads back the three ints that writeToParcel wrote, in the same order; any nonzero value
     * counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (nameValid) 1 else 0)
        parcel.writeInt(if (avatarValid) 1 else 0)
        parcel.writeInt(if (chatValid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InfoValid> {
        override fun createFromParcel(parcel: Parcel): InfoValid {
            return InfoValid(parcel)
        }

        override fun newArray(size: Int): Array<InfoValid?> {
            return arrayOfNulls(size)
        }
    }

}
