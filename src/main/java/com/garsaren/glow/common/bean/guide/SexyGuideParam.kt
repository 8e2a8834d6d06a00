/*
 * Holds a guide title, its list of GuideContent entries and an optional GuideButton. They are
 * parcelled as the title, the entry count, each entry in list order, then a marker and the button
 * if present. There is no Parcel constructor; CREATOR rebuilds the object inline.
 */
package com.garsaren.glow.common.bean.guide

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SexyGuideParam(
    @SerializedName("title")
    val title: String,
    @SerializedName("contents")
    val contents: List<GuideContent>,
    @SerializedName("button")
    val button: GuideButton? = null,
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(title)
        // The count tells createFromParcel how many entries to read back. An empty list writes 0
        // and is read back as an empty ArrayList.
        writeInt(contents.size)
        contents.forEach { it.writeToParcel(this, 0) }
        button?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SexyGuideParam> = object : Parcelable.Creator<SexyGuideParam> {
            override fun createFromParcel(source: Parcel): SexyGuideParam  = with(source){
                SexyGuideParam(readString()!!, readInt().let { size ->
                    ArrayList<GuideContent>(size).apply{
                        repeat(size){add(GuideContent.CREATOR.createFromParcel(source))}
                    }
                },
                    if (readInt() != 0) GuideButton.CREATOR.createFromParcel(source) else null
                )
            }
            override fun newArray(size: Int): Array<SexyGuideParam?> = arrayOfNulls(size)
        }
    }
}
