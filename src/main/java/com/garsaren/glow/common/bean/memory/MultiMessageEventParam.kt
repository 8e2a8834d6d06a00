/*
 * Carries entrance, page and tab strings plus an optional ChatSource. They are parcelled as the
 * three strings, then a marker int, then the ChatSource name when it is set.
 */
package com.garsaren.glow.common.bean.memory

import android.os.Parcel
import android.os.Parcelable

import unnamed.ChatSource

/**
 * 记忆多重消息统计信息
 */
data class MultiMessageEventParam(
    val entrance: String = "",
    val page: String = "",
    val tab: String = "",
    val operateType: ChatSource? = null,
): Parcelable{

    /**
     * The ChatSource is rebuilt from its name with valueOf, which throws if no constant has that
     * name. A marker of 0 yields null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        if (source.readInt() != 0) ChatSource.valueOf(source.readString()!!) else null,
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeString(entrance)
        writeString(page)
        writeString(tab)
        // Marker 1 comes before the name. A null operateType writes only 0 and no string.
        operateType?.let {
            writeInt(1)
            writeString(it.name)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiMessageEventParam> = object : Parcelable.Creator<MultiMessageEventParam> {
            override fun createFromParcel(source: Parcel): MultiMessageEventParam = MultiMessageEventParam(source)
            override fun newArray(size: Int): Array<MultiMessageEventParam?> = arrayOfNulls(size)
        }
    }
}
