/*
 * Describes a guide button as a Content plus a click_to_dismiss flag. It flattens both into a
 * Parcel, writing the nested Content inline first and then the flag as an int.
 */
package com.garsaren.glow.common.bean.guide

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GuideButton(
    @SerializedName("content")
    val content: Content,

    @SerializedName("click_to_dismiss")
    val clickToDismiss: Boolean = false,
): Parcelable {
    /**
     * The Content is read inline with no presence marker, which matches writeToParcel. The flag
     * comes back true for any non-zero int, not only 1.
     */
    constructor(source: Parcel) : this(
    Content.CREATOR.createFromParcel(source),
    source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) {
        content.writeToParcel(writeParcel, 0)
        writeParcel.writeInt((if (clickToDismiss) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideButton> = object : Parcelable.Creator<GuideButton> {
            override fun createFromParcel(source: Parcel): GuideButton = GuideButton(source)
            override fun newArray(size: Int): Array<GuideButton?> = arrayOfNulls(size)
        }
    }
}
