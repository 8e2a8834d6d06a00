/*
 * Describes a message sender by name and avatar address, with an optional already-loaded bitmap,
 * and parcels the two strings followed by a flagged bitmap.
 */
package com.garsaren.glow.common.bean.message

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class Sender(
    val name: String,
    val avatar: String = "https://cdn.example/image_gen/3b1ada60-3b08-4928-887c-7f23f45f9811.jpeg",
    val avatarBmp: Bitmap? = null,
) : Parcelable {
    /**
     * Both strings are non-null when written, so the !! reads hold; the bitmap is read only when
     * its flag is nonzero.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        if (source.readInt() != 0) Bitmap.CREATOR.createFromParcel(source) else null,
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(avatar)
        if (avatarBmp != null) {
            writeInt(1)
            // The bitmap writes its own data inline, directly after the flag, where the
            // constructor reads it back.
            avatarBmp.writeToParcel(dest, 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sender> = SenderCreator()
    }

    private class SenderCreator : Parcelable.Creator<Sender> {
        override fun createFromParcel(source: Parcel) = Sender(source)
        override fun newArray(size: Int) = arrayOfNulls<Sender>(size)
    }
}
