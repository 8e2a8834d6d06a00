package com.garsaren.glow.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The creator of an NPC or a topic, as the server sends it. [id] is the author's user id, so
 * comparing it with the signed-in user's id tells whether the item is the user's own.
 */
data class Author(
    /** User id of the author; 0 when unknown. */
    @SerializedName("id")
    val id: Long = 0L,
    /** Display name of the author; null when the server sends none. */
    @SerializedName("name")
    val name: String? = null,
    /** Kind of author: [TYPE_OFFICIAL] for the app's own items, [TYPE_USER] for a user's. */
    @SerializedName("type")
    val type: Int = TYPE_USER,
    /** Whether the author's account is verified. */
    @SerializedName("is_verified")
    val isVerified: Boolean = false,
    /** Whether the signed-in user has blocked this author. */
    @SerializedName("is_blocked")
    val isBlocked: Boolean = false,
    /** Whether the item comes from the beta (trial) creator programme. */
    @SerializedName("is_beta")
    val isBeta: Boolean = false,
) : Parcelable {

    /** True for the app's own (official) items. */
    val isOfficial: Boolean
        get() = type == TYPE_OFFICIAL

    /**
     * Write order must match the Parcel reading in [CREATOR]: id, name, type, then the three flags
     * as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeInt(if (isBeta) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Author> {
        /** [type] of the app's own (official) items. */
        const val TYPE_OFFICIAL = 1

        /** [type] of items made by a user. */
        const val TYPE_USER = 2

        override fun createFromParcel(parcel: Parcel): Author = Author(
            id = parcel.readLong(),
            name = parcel.readString(),
            type = parcel.readInt(),
            isVerified = parcel.readInt() != 0,
            isBlocked = parcel.readInt() != 0,
            isBeta = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
    }
}
