/*
 * Holds a memory action for one NPC with an optional source Message and carries it across a
 * Parcel. Fields go out as the enum's name, then npcId, then the Message, and the Parcel
 * constructor reads them back in that same order.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import unnamed.MemoryActionType

data class MemoryClearAction(
    val type: MemoryActionType,
    val npcId: Long,
    val fromMessage: Message? = null
) : Parcelable {
    /**
     * valueOf throws if the written name is not a MemoryActionType constant, and a null name fails
     * the !! check.
     */
    constructor(parcel: Parcel) : this(
        MemoryActionType.valueOf(parcel.readString()!!),
        parcel.readLong(),
        parcel.readParcelable(MemoryClearAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeLong(npcId)
        // A null fromMessage can be written and comes back as null.
        parcel.writeParcelable(fromMessage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemoryClearAction> {
        override fun createFromParcel(parcel: Parcel): MemoryClearAction {
            return MemoryClearAction(parcel)
        }

        override fun newArray(size: Int): Array<MemoryClearAction?> {
            return arrayOfNulls(size)
        }
    }
}
