/*
 * Holds a memory action aimed at one message of an NPC, optionally with the Message it came from,
 * and sends it through a Parcel. writeToParcel writes the type by enum name, then npcId, msgId,
 * memoryId and the Message, and the Parcel constructor reads them back in that same order.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import unnamed.MemoryActionType

data class MemoryBackTrackAction(
    val type: MemoryActionType,
    val npcId: Long,
    val msgId: String,
    val memoryId: Long = 0,
    val fromMessage: Message? = null
) : Parcelable {
    /**
     * A missing type name or msgId fails the !! checks. The default memoryId of 0 only applies
     * when an instance is built in code; when read from a parcel, the written value is used.
     */
    constructor(parcel: Parcel) : this(
        MemoryActionType.valueOf(parcel.readString()!!),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readParcelable(MemoryBackTrackAction::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeLong(npcId)
        parcel.writeString(msgId)
        parcel.writeLong(memoryId)
        parcel.writeParcelable(fromMessage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemoryBackTrackAction> {
        override fun createFromParcel(parcel: Parcel): MemoryBackTrackAction {
            return MemoryBackTrackAction(parcel)
        }

        override fun newArray(size: Int): Array<MemoryBackTrackAction?> {
            return arrayOfNulls(size)
        }
    }
}
