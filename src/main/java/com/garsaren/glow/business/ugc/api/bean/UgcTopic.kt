/*
 * Holds an optional topic id, name and body that Gson fills from JSON and that Android passes
 * between components as a Parcel, with every field allowed to be null.
 */
package com.garsaren.glow.business.ugc.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UgcTopic(
    @SerializedName("topic_id")
    val topicId: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("body")
    val body: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Parcel long cannot be null, so an int flag of 1 or 0 is written first, and the long
        // follows only when the id exists.
        if (topicId != null) {
            parcel.writeInt(1)
            parcel.writeLong(topicId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(body)
    }

    class ParcelCreator : Parcelable.Creator<UgcTopic> {
        override fun createFromParcel(parcel: Parcel): UgcTopic {
            return UgcTopic(
                topicId = if (parcel.readInt() != 0) parcel.readLong() else null,
                name = parcel.readString(),
                body = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UgcTopic?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcTopic> = ParcelCreator()
    }
}
