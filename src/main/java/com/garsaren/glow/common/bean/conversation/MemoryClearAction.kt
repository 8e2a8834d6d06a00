/*
 * Carries a memory-clear request for an NPC, with its entry point and an optional source message,
 * through a Parcel. Fields go out as the entry point name, npcId, a 0/1 presence flag, then the
 * message, and CREATOR reads them in exactly that order.
 */
package com.garsaren.glow.common.bean.conversation

import android.os.Parcel
import android.os.Parcelable

import com.garsaren.glow.common.bean.message.Message

import unnamed.EntryPoint

data class MemoryClearAction(
    val type: EntryPoint,
    val npcId: Long,
    val fromMessage: Message? = null
) : Parcelable {
    override fun describeContents(): Int = 0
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
        val CREATOR = object : Parcelable.Creator<MemoryClearAction> {
            override fun createFromParcel(parcel: Parcel): MemoryClearAction {
                // A null string or a name that matches no EntryPoint constant makes this throw
                // instead of returning a partial action.
                val type = EntryPoint.valueOf(parcel.readString()!!)
                val npcId = parcel.readLong()
                val hasMessage = parcel.readInt() != 0
                val message = if (hasMessage) Message.CREATOR.createFromParcel(parcel) else null
                return MemoryClearAction(type, npcId, message)
            }

            override fun newArray(size: Int): Array<MemoryClearAction?> = arrayOfNulls(size)
        }
    }
}
