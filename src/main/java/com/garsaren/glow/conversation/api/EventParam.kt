/*
 * Carries three tracking strings (entrance, event page and tab) that default to empty, and turns
 * them into a map or a parcel.
 */
package com.garsaren.glow.conversation.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventParam(
    @SerializedName("entrance")
    val entrance: String = "",
    @SerializedName("event_page")
    val eventPage: String = "",
    @SerializedName("tab")
    val tab: String = ""
) : Parcelable {
    fun toMap(): Map<String, String> {
        val params = mapOf(
            "entrance" to entrance,
            "event_page" to eventPage,
            "tab" to tab
        )
        // Empty values are dropped. EventParam(entrance = "home") gives a map with only the
        // entrance key, and an all-default instance gives an empty map.
        return params.filterValues { it.isNotEmpty() }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entrance)
        parcel.writeString(eventPage)
        parcel.writeString(tab)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventParam> = EventParamCreator()
    }

    class EventParamCreator : Parcelable.Creator<EventParam> {
        override fun createFromParcel(parcel: Parcel): EventParam {
            // The strings are read in the order writeToParcel wrote them, and the !! throws
            // NullPointerException if any string reads back null.
            return EventParam(
                entrance = parcel.readString()!!,
                eventPage = parcel.readString()!!,
                tab = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EventParam?> {
            return arrayOfNulls(size)
        }
    }
}
