/*
 * Pairs an original image with an optional thumbnail, parcels them in order with a presence flag
 * only before the thumbnail, and gives each instance a list id.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.ListItem

data class MessageImage(
    @SerializedName("origin") val origin: Image,
    @SerializedName("thumbnail") val thumbnail: Image? = null,
) : Parcelable, ListItem {

    /**
     * The id comes only from the origin uri's hash, so two images with the same origin uri get the
     * same id whatever their thumbnails.
     */
    override val id: Long
        get() = origin.uri.hashCode().toLong()

    // Prefers the thumbnail's uri, falling back to the original image.
    val displayUrl: String
        get() = thumbnail?.uri ?: origin.uri

    /**
     * Origin is read with no flag because it is never null; the next int then decides whether a
     * thumbnail follows.
     */
    constructor(source: Parcel) : this(
        Image.CREATOR.createFromParcel(source),
        if (source.readInt() != 0) Image.CREATOR.createFromParcel(source) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        origin.writeToParcel(this, 0)
        if (this@MessageImage.thumbnail != null) {
            writeInt(1)
            this@MessageImage.thumbnail.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageImage> = MessageImageCreator()
    }

    private class MessageImageCreator : Parcelable.Creator<MessageImage> {
        override fun createFromParcel(source: Parcel) = MessageImage(source)
        override fun newArray(size: Int) = arrayOfNulls<MessageImage>(size)
    }
}
