/*
 * Push message payload that Gson parses and that travels through a Parcel as four strings in a
 * fixed order. writeToParcel writes them in that order and ParcelCreator reads them back in the
 * same order.
 */
package com.garsaren.glow.common.bean.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PushData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("jump_link")
    val jumpLink: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(jumpLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PushData> {
        /**
         * The first three fields have non-null types, so their reads use !!, and only jumpLink,
         * the fourth, may come back null.
         */
        override fun createFromParcel(source: Parcel) =
            PushData(source.readString()!!, source.readString()!!, source.readString()!!, source.readString())

        override fun newArray(size: Int): Array<PushData?> {
            return arrayOfNulls(size)
        }
    }
}
