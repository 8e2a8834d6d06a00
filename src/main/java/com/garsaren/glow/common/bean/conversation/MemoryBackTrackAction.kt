/*
 * Carries a request to backtrack the conversation with an NPC to a message, with an optional
 * memory id and source message, through an Android Parcel. writeToParcel flattens the fields in
 * one fixed order and CREATOR reads them back in that same order, so the two must change together.
 */
package com.garsaren.glow.common.bean.conversation

import android.os.Parcel
import android.os.Parcelable

import com.garsaren.glow.common.bean.message.Message

import unnamed.EntryPoint

data class MemoryBackTrackAction(
    val type: EntryPoint,
    val npcId: Long,
    val msgId: String,
    val memoryId: Long = 0L,
    val fromMessage: Message? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeLong(npcId)
        dest.writeString(msgId)
        dest.writeLong(memoryId)
        // A 1 or 0 flag goes before the message so the reader knows whether message data follows;
        // the message is then written inline, with no length prefix.
        if (fromMessage != null) {
            dest.writeInt(1)
            fromMessage.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemoryBackTrackAction> {
            override fun createFromParcel(parcel: Parcel): MemoryBackTrackAction {
                // valueOf throws if the stored name no longer matches an EntryPoint constant, and
                // a null string fails at the !! first.
                val type = EntryPoint.valueOf(parcel.readString()!!)
                val npcId = parcel.readLong()
                val msgId = parcel.readString()!!
                val memoryId = parcel.readLong()
                val hasMessage = parcel.readInt() != 0
                val message = if (hasMessage) Message.CREATOR.createFromParcel(parcel) else null
                return MemoryBackTrackAction(
                    type,
                    npcId,
                    msgId,
                    memoryId,
                    message
                )
            }

            override fun newArray(size: Int): Array<MemoryBackTrackAction?> = arrayOfNulls(size)
        }
    }
}
