/*
 * Carries three string values that Gson maps from snake_case JSON keys and that Android passes
 * between components as a Parcel. toMap turns the values into a key map, and writeToParcel and
 * ParcelCreator must agree on one field order.
 */
package com.garsaren.glow.business.ugc.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UgcEventParams(
    @SerializedName("entrance")
    val entrance: String = "",
    @SerializedName("event_page")
    val eventPage: String = "",
    @SerializedName("tab")
    val tab: String = "",
) : Parcelable {
    /**
     * Only non-empty values are kept, so entrance "feed" with the other two empty gives just
     * entrance mapped to "feed".
     */
    fun toMap(): Map<String, String> = mapOf(
        "entrance" to entrance,
        "event_page" to eventPage,
        "tab" to tab,
    ).filter { it.value.isNotEmpty() }

    class ParcelCreator : Parcelable.Creator<UgcEventParams> {
        override fun createFromParcel(parcel: Parcel): UgcEventParams {
            return UgcEventParams(
                entrance = parcel.readString()!!,
                eventPage = parcel.readString()!!,
                tab = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UgcEventParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcEventParams> = ParcelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entrance)
        parcel.writeString(eventPage)
        parcel.writeString(tab)
    }
}
