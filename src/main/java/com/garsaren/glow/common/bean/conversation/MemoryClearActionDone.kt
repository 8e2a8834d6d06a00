/*
 * Signals that a memory clear for an NPC has finished, carrying the same entry point, NPC id and
 * optional source message as MemoryClearAction in the identical Parcel layout.
 */
package com.garsaren.glow.common.bean.conversation

import android.os.Parcel
import android.os.Parcelable

import com.garsaren.glow.common.bean.message.Message

import unnamed.EntryPoint

data class MemoryClearActionDone(
    val type: EntryPoint,
    val npcId: Long,
    val fromMessage: Message? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The incoming flags are not passed on; the nested message is always written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeLong(npcId)
        if (fromMessage != null) {
            dest.writeInt(1)
            fromMessage.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemoryClearActionDone> {
            override fun createFromParcel(parcel: Parcel): MemoryClearActionDone {
                val type = EntryPoint.valueOf(parcel.readString()!!)
                val npcId = parcel.readLong()
                // Any nonzero flag means a message follows, and Message.CREATOR reads it from the
                // current parcel position.
                val hasMessage = parcel.readInt() != 0
                val message = if (hasMessage) Message.CREATOR.createFromParcel(parcel) else null
                return MemoryClearActionDone(type, npcId, message)
            }

            override fun newArray(size: Int): Array<MemoryClearActionDone?> = arrayOfNulls(size)
        }
    }
}
