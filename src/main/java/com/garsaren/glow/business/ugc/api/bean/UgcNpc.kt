/*
 * Holds a numeric id plus name and portrait strings, which Gson fills from JSON keys and which
 * Android passes between components as a Parcel.
 */
package com.garsaren.glow.business.ugc.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UgcNpc(
    @SerializedName("npc_id")
    val npcId: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("portrait")
    val portrait: String = "",
) : Parcelable {
    class ParcelCreator : Parcelable.Creator<UgcNpc> {
        /**
         * Reads the fields in the order writeToParcel writes them, the long first and then the two
         * strings; any change to one side's order would shift every later value.
         */
        override fun createFromParcel(parcel: Parcel): UgcNpc {
            return UgcNpc(
                npcId = parcel.readLong(),
                name = parcel.readString()!!,
                portrait = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UgcNpc?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcNpc> = ParcelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(npcId)
        parcel.writeString(name)
        parcel.writeString(portrait)
    }
}
