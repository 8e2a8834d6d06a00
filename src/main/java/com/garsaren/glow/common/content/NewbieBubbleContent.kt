/*
 * Describes one styled run of text (color, size, style name and the text itself), which Gson can
 * read from JSON and which can be sent through a Parcel. writeToParcel and CREATOR share one field
 * order: the color's four floats, the size, the style, then the text.
 */
package com.garsaren.glow.common.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Style is kept exactly as given and is not checked against the two constants, so an unknown value
 * such as "italic" is still accepted and styleCode maps it to 0.
 */
class NewbieBubbleContent(
    @SerializedName("color") val color: RgbA = VALUE_COLOR,
    @SerializedName("size") val textSize: Int = VALUE_SIZE,
    @SerializedName("style") val style: String = STYLE_NORMAL,
    @SerializedName("text") val text: String = "",
) : Parcelable {
    companion object {
        const val STYLE_NORMAL = "normal"

        const val STYLE_BOLD = "bold"

        private val VALUE_COLOR = RgbA(0.0863F, 0.0941F, 0.1373F, 1F)

        private const val VALUE_SIZE = 15


        @JvmField
        val CREATOR: Parcelable.Creator<NewbieBubbleContent> = object : Parcelable.Creator<NewbieBubbleContent> {
            // Both strings were written from non-null properties, so a null read here means the
            // parcel layout no longer matches writeToParcel, and the !! throws.
            override fun createFromParcel(parcel: Parcel): NewbieBubbleContent = NewbieBubbleContent(
                color = RgbA.CREATOR.createFromParcel(parcel),
                textSize = parcel.readInt(),
                style = parcel.readString()!!,
                text = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<NewbieBubbleContent?> = arrayOfNulls(size)
        }
    }

    // 1 for bold text, 0 for any other style
    val styleCode get() = when (style) {
        STYLE_BOLD -> 1
        else -> 0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        color.writeToParcel(parcel, 0)
        parcel.writeInt(textSize)
        parcel.writeString(style)
        parcel.writeString(text)
    }
}
