/*
 * Returns the cover page's outcome as a Parcelable data class: the selected message ids, the
 * messages and the NPC. Its parcel order is ids, message count, each message, then npc. This
 * differs from MessagesToCoverParam, so each class must read only parcels it wrote itself.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.cover

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBaseBean

data class MessagesToCoverResult(
    val messageIds: List<String>,
    val messages: List<Message>,
    val npcBean: NpcBaseBean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(messageIds)
        // Writing the size first lets createFromParcel presize the list and read exactly that many
        // messages. For three messages, it writes 3 and then three parcelables.
        parcel.writeInt(messages.size)
        messages.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeParcelable(npcBean, flags)
    }

    companion object CREATOR : Parcelable.Creator<MessagesToCoverResult> {

        override fun createFromParcel(parcel: Parcel): MessagesToCoverResult {
            val messageIds = parcel.createStringArrayList()
            val messageSize = parcel.readInt()
            val messages = ArrayList<Message>(messageSize)
            repeat(messageSize) {
                messages.add(parcel.readParcelable<Message>(MessagesToCoverResult::class.java.classLoader)!!)
            }
            val npcBean = parcel.readParcelable<NpcBaseBean>(MessagesToCoverResult::class.java.classLoader)
            // A null id list or npc throws NullPointerException, so no partial result is produced.
            return MessagesToCoverResult(messageIds!!, messages, npcBean!!)
        }

        override fun newArray(size: Int): Array<MessagesToCoverResult?> = arrayOfNulls(size)
    }
}
