/*
 * Carries the NPC and messages into memory creation, plus an optional earlier result, across an
 * intent by hand-written parceling. writeToParcel and createFromParcel must keep the same field
 * order: NPC, message count and messages, goToMyMemory flag, then a presence flag and the result
 * fields.
 */
package com.garsaren.glow.business.conversation.ui.memory.create

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBaseBean

class MemoryCreateParam(
    val npcBean: NpcBaseBean,
    val messages: List<Message>,
    val goToMyMemory: Boolean = true,
    val result: MemoryCreateResult? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(npcBean, flags)
        // The count prefix tells the reader how many messages follow; two messages give the int 2
        // and then two parcelables.
        parcel.writeInt(messages.size)
        messages.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(if (goToMyMemory) 1 else 0)
        // A 1 or 0 marker comes before the result, which is written inline rather than as a
        // parcelable, so the reader calls MemoryCreateResult.CREATOR directly.
        if (result != null) {
            parcel.writeInt(1)
            result.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class MemoryCreateParamCreator : Parcelable.Creator<MemoryCreateParam> {

        override fun createFromParcel(parcel: Parcel): MemoryCreateParam {
            val npcBean = parcel.readParcelable<NpcBaseBean>(MemoryCreateParam::class.java.classLoader)
            val messageLen = parcel.readInt()
            val messages = ArrayList<Message>(messageLen)
            repeat(messageLen) {
                messages.add(parcel.readParcelable(MemoryCreateParam::class.java.classLoader))
            }
            val goToMyMemory = parcel.readInt() != 0
            val result = if (parcel.readInt() != 0) {
                MemoryCreateResult.CREATOR.createFromParcel(parcel)
            } else null
            return MemoryCreateParam(npcBean, messages, goToMyMemory, result)
        }

        override fun newArray(size: Int): Array<MemoryCreateParam?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MemoryCreateParam> = MemoryCreateParamCreator()
    }
}
