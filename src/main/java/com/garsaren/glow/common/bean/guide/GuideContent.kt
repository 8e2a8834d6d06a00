/*
 * Models one guide entry with an optional title, image and paragraph. When written to a Parcel,
 * each nullable nested object is preceded by an int marker, so the reader knows whether to parse
 * that object or use null.
 */
package com.garsaren.glow.common.bean.guide

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.Image

/**
 * @param title 标题
 * @param image 图片
 * @param paragraph 内容
 */
data class GuideContent(
    @SerializedName("title")
    val title: Content? = null,
    @SerializedName("image")
    val image: Image? = null,
    @SerializedName("paragraph")
    val paragraph: String? = null,
) : Parcelable {
    /**
     * Each readInt consumes a marker written by writeToParcel. For an entry with no title, 0 is
     * read, title stays null, and the next int is taken as the image marker.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() != 0) Content.CREATOR.createFromParcel(source) else null,
        if (source.readInt() != 0) Image.CREATOR.createFromParcel(source) else null,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        title?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        image?.let {
            writeInt(1)
            it.writeToParcel(this, 0)
        } ?: writeInt(0)
        // A null paragraph is written directly with no marker, and readString returns it as null.
        writeString(paragraph)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideContent> = object : Parcelable.Creator<GuideContent> {
            override fun createFromParcel(source: Parcel): GuideContent = GuideContent(source)
            override fun newArray(size: Int): Array<GuideContent?> = arrayOfNulls(size)
        }
    }
}
