/*
 * Holds a memory action naming an NPC and one of its memories, with an optional source Message,
 * and carries it across a Parcel. The type is written by enum name, followed by npcId, memoryId
 * and the Message, and the Parcel constructor reads them in that order.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import unnamed.MemoryActionType

data class MemoryLoadAction(
    val type: MemoryActionType,
    val npcId: Long,
    val memoryId: Long,
    val fromMessage: Message? = null
) : Parcelable {
    /**
     * The two Longs are read by position, so swapping npcId and memoryId on only one side would
     * silently exchange the ids instead of failing.
     */
    constructor(parcel: Parcel) : this(
        MemoryActionType.valueOf(parcel.readString()!!),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(MemoryLoadAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeLong(npcId)
        parcel.writeLong(memoryId)
        parcel.writeParcelable(fromMessage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemoryLoadAction> {
        override fun createFromParcel(parcel: Parcel): MemoryLoadAction {
            return MemoryLoadAction(parcel)
        }

        override fun newArray(size: Int): Array<MemoryLoadAction?> {
            return arrayOfNulls(size)
        }
    }
}
