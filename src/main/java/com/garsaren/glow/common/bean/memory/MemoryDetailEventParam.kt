/*
 * Carries three tracking strings, entrance, page and tab, each defaulting to empty. They are
 * parcelled as three plain strings in declaration order.
 */
package com.garsaren.glow.common.bean.memory

import android.os.Parcel
import android.os.Parcelable

/**
 * 记忆详情 event param
 */
data class MemoryDetailEventParam(
    val entrance: String = "",
    val page: String = "",
    val tab:String = ""
): Parcelable {

    /**
     * All three reads are non-null asserted, which holds because the fields are non-null when
     * written. The read order must match the write order, or the values land in the wrong fields.
     */
    constructor(source: Parcel) : this(
    source.readString()!!,
    source.readString()!!,
    source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(entrance)
        writeString(page)
        writeString(tab)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemoryDetailEventParam> = object : Parcelable.Creator<MemoryDetailEventParam> {
            override fun createFromParcel(source: Parcel): MemoryDetailEventParam = MemoryDetailEventParam(source)
            override fun newArray(size: Int): Array<MemoryDetailEventParam?> = arrayOfNulls(size)
        }
    }
}
