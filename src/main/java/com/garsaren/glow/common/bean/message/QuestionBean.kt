/*
 * Holds a question's title and numeric id under capitalised JSON keys, parcelled as a string then
 * a long.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionBean(
    @SerializedName("Title") val title: String,
    @SerializedName("QuestID") val questId: Long
) : Parcelable {
    /**
     * Reads title then questId, the same order writeToParcel uses; the !! holds because a non-null
     * title is always written.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeLong(questId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionBean> = QuestionBeanCreator()
    }

    private class QuestionBeanCreator : Parcelable.Creator<QuestionBean> {
        override fun createFromParcel(source: Parcel) = QuestionBean(source)
        override fun newArray(size: Int) = arrayOfNulls<QuestionBean>(size)
    }
}
