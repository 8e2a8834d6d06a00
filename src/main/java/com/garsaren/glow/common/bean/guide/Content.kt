/*
 * Holds a required text string and an optional schema string, which Gson maps from the JSON keys
 * text and schema, and carries both through an Android Parcel in field order.
 */
package com.garsaren.glow.common.bean.guide

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("text")
    val content: String,
    @SerializedName("schema")
    val schema: String? = null,
): Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them. A null first string throws
     * here because content is non-null.
     */
    constructor(source: Parcel) : this(
    source.readString()!!,
    source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(content)
        writeString(schema)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            override fun createFromParcel(source: Parcel): Content = Content(source)
            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }

}
