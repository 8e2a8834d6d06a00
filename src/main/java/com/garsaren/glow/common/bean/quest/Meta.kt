/*
 * A nullable type and quest id pair that keeps its nulls through parceling by writing a 1 or 0
 * presence flag before each value. ParcelCreator checks those flags in the same order.
 */
package com.garsaren.glow.common.bean.quest

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("quest_id")
    val questId: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, type = 3 with questId = null writes int 1, int 3, then int 0. Reading takes
        // each flag first and reads the value only when the flag is non-zero.
        if (type != null) {
            dest.writeInt(1)
            dest.writeInt(type)
        } else {
            dest.writeInt(0)
        }
        if (questId != null) {
            dest.writeInt(1)
            dest.writeLong(questId)
        } else {
            dest.writeInt(0)
        }
    }

    class ParcelCreator : Parcelable.Creator<Meta> {
        override fun createFromParcel(source: Parcel): Meta {
            return Meta(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }
}
