/*
 * Quest summary that Gson fills from JSON and that crosses components as a Parcelable, with one
 * check on its mode and one on completeness.
 */
package com.garsaren.glow.common.bean.quest

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class QuestInfo(
        @SerializedName("quest_id")
        val questId: Long = 0,
        @SerializedName("mode_type")
        val modeType: Int = 0,
        @SerializedName("title")
        val title: String = "",
        @SerializedName("description")
        val description: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestInfo> = ParcelCreator()
    }

    /**
     * True for every modeType other than 1, including the default 0.
     */
    fun isModeNotSingle() = modeType != 1

    /**
     * Needs a positive id and a title with at least one non-whitespace character, and the defaults
     * of 0 and "" fail both tests.
     */
    fun isValid() = questId > 0 && title.isNotBlank()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the read order in ParcelCreator, and title and description are non-null,
     * which is why they are read with !!.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(questId)
        dest.writeInt(modeType)
        dest.writeString(title)
        dest.writeString(description)
    }

    class ParcelCreator : Parcelable.Creator<QuestInfo> {
        override fun createFromParcel(source: Parcel): QuestInfo {
            return QuestInfo(source.readLong(), source.readInt(), source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<QuestInfo?> {
            return arrayOfNulls(size)
        }
    }
}
