/*
 * Emoji entry that Gson fills from JSON keys that differ from the property names, for example
 * "emoji" into title. It also implements Parcelable by hand. writeToParcel and EmojiItemCreator
 * must use the same field order: id, title, description, a presence flag with an optional type,
 * count, then highlight. Any field added to one side must be added at the same position on the
 * other side.
 */
package com.garsaren.glow.common.ui.view.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EmojiItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("emoji") val title: String = "",
    @SerializedName("label") val description: String = "",
    @SerializedName("type") val type: Int? = null,
    @SerializedName("count") val count: Long = 0L,
    @SerializedName("highlight") val highlight: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        // A nullable Int has no direct parcel form, so a 1 or 0 marker comes first. Type 3 writes
        // 1 followed by 3, while a null type writes only 0.
        if (type != null) {
            dest.writeInt(1)
            dest.writeInt(type)
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(count)
        // The Boolean is stored as 1 or 0, and createFromParcel reads any nonzero value back as
        // true.
        dest.writeInt(if (highlight) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    private class EmojiItemCreator : Parcelable.Creator<EmojiItem> {

        override fun newArray(size: Int): Array<EmojiItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): EmojiItem {
            // The arguments are evaluated top to bottom, which matches the write order. The type
            // marker is read first and decides whether a second int is consumed.
            return EmojiItem(
                id = source.readInt(),
                title = source.readString()!!,
                description = source.readString()!!,
                type = if (source.readInt() != 0) source.readInt() else null,
                count = source.readLong(),
                highlight = source.readInt() != 0,
            )
        }
    }

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        /**
         * These private values equal TYPE_ONE and TYPE_TWO, so comparing against either set gives
         * the same result.
         */
        private const val PRIVATE_TYPE_ONE = 1
        private const val PRIVATE_TYPE_TWO = 2

        @JvmField
        val CREATOR: Parcelable.Creator<EmojiItem> = EmojiItemCreator()
    }

    /**
     * Returns true only when type is exactly 2. A null type gives false.
     */
    fun isTypeTwo() = type != null && type == PRIVATE_TYPE_TWO
}
