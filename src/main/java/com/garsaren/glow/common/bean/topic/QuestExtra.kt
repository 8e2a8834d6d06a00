/*
 * Holds one integer read from the "from_source" JSON key and carries it across Android parcels by
 * writing and reading that single int in the same position.
 */
package com.garsaren.glow.common.bean.topic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestExtra(
    @SerializedName("from_source") val from: Int,
) : Parcelable {
    /**
     * Reads back the lone int that writeToParcel puts into the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(from)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestExtra> {
        override fun createFromParcel(parcel: Parcel): QuestExtra {
            return QuestExtra(parcel)
        }

        override fun newArray(size: Int): Array<QuestExtra?> {
            return arrayOfNulls(size)
        }
    }
}
