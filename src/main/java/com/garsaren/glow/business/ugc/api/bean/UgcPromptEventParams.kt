/*
 * Holds four string values used as event parameters, which Gson fills from snake_case JSON keys
 * and which Android passes between components as a Parcel. Only two of them go into toMap, while
 * all four travel through the parcel in one fixed order.
 */
package com.garsaren.glow.business.ugc.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UgcPromptEventParams(
    @SerializedName("event_page")
    val eventPage: String = "",
    @SerializedName("prompt")
    val prompt: String = "",
    @SerializedName("tab")
    val tab: String = "",
    @SerializedName("entrance")
    val entrance: String = ""
) : Parcelable {

    /**
     * Empty values are kept here, so with the defaults the map holds event_page and tab both set
     * to the empty string, and prompt and entrance are never included.
     */
    fun toMap(): Map<String, String> = mapOf(
        "event_page" to eventPage,
        "tab" to tab
    )

    class ParcelCreator : Parcelable.Creator<UgcPromptEventParams> {
        override fun createFromParcel(parcel: Parcel): UgcPromptEventParams {
            return UgcPromptEventParams(
                eventPage = parcel.readString()!!,
                prompt = parcel.readString()!!,
                tab = parcel.readString()!!,
                entrance = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UgcPromptEventParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UgcPromptEventParams> = ParcelCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventPage)
        parcel.writeString(prompt)
        parcel.writeString(tab)
        parcel.writeString(entrance)
    }
}
