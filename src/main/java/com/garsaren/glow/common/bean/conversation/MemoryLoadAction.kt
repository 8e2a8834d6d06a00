/*
 * Carries a request to load a stored memory, chosen by memoryId, into the conversation with an
 * NPC, along with the entry point and an optional source message, as a Parcelable. writeToParcel
 * and CREATOR share one field order (name, npcId, memoryId, flag, message), so a change on one
 * side needs the same change on the other.
 */
package com.garsaren.glow.common.bean.conversation

import android.os.Parcel
import android.os.Parcelable

import com.garsaren.glow.common.bean.message.Message

import unnamed.EntryPoint

data class MemoryLoadAction(
    val type: EntryPoint,
    val npcId: Long,
    val memoryId: Long,
    val fromMessage: Message? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeLong(npcId)
        dest.writeLong(memoryId)
        if (fromMessage != null) {
            dest.writeInt(1)
            fromMessage.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemoryLoadAction> {
            override fun createFromParcel(parcel: Parcel): MemoryLoadAction {
                val type = EntryPoint.valueOf(parcel.readString()!!)
                val npcId = parcel.readLong()
                // Both longs are read by position alone, so swapping npcId and memoryId in the
                // writer would silently swap them here.
                val memoryId = parcel.readLong()
                val hasMessage = parcel.readInt() != 0
                val message = if (hasMessage) Message.CREATOR.createFromParcel(parcel) else null
                return MemoryLoadAction(
                    type,
                    npcId,
                    memoryId,
                    message
                )
            }

            override fun newArray(size: Int): Array<MemoryLoadAction?> = arrayOfNulls(size)
        }
    }
}
