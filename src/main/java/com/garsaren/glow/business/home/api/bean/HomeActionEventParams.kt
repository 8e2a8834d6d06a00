/*
 * Parcelable analytics parameters carried with a home action, all defaulting to empty strings.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeActionEventParams(
    @SerializedName("entrance") val entrance: String = "",
    @SerializedName("event_page") val eventPage: String = "",
    @SerializedName("tab") val tab: String = "",
) : Parcelable {

    /**
     * Empty values are dropped, so a default instance yields an empty map.
     */
    fun toQueryMap(): Map<String, String> {
        return mapOf(
            "entrance" to entrance,
            "event_page" to eventPage,
            "tab" to tab
        ).filter { it.value.isNotEmpty() }
    }
}
