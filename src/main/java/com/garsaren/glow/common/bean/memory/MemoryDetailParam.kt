/*
 * Pairs a memory id with a MemoryDetailEventParam. The id is parcelled as a long, followed by the
 * nested event param written inline.
 */
package com.garsaren.glow.common.bean.memory

import android.os.Parcel
import android.os.Parcelable

data class MemoryDetailParam(
    val memoryId: Long = 0,
    val eventParam: MemoryDetailEventParam = MemoryDetailEventParam(),
): Parcelable {
    /**
     * The long is read before the nested param, mirroring writeToParcel. The defaults give an id
     * of 0 with all event strings empty.
     */
    constructor(source: Parcel) : this(
    source.readLong(),
    MemoryDetailEventParam.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeLong(memoryId)
        eventParam.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemoryDetailParam> = object : Parcelable.Creator<MemoryDetailParam> {
            override fun createFromParcel(source: Parcel): MemoryDetailParam = MemoryDetailParam(source)
            override fun newArray(size: Int): Array<MemoryDetailParam?> = arrayOfNulls(size)
        }
    }
}
