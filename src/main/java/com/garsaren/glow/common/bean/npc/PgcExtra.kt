/*
 * Carries one flag, whether the remark is hidden, read from the JSON key hide_remark and passed as
 * a Parcelable with the boolean stored as an int.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PgcExtra(
    @SerializedName("hide_remark")
    val hideRemark: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0, and createFromParcel treats any nonzero value as true.
        dest.writeInt(if (hideRemark) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PgcExtra> {
        override fun createFromParcel(parcel: Parcel): PgcExtra {
            return PgcExtra(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PgcExtra?> {
            return arrayOfNulls(size)
        }
    }

}
