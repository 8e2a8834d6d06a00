/*
 * Carries an NPC, its messages and the ids of the selected ones into the cover page as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: npc, message count,
 * each message, then the id list. For two messages, the parcel holds npc, 2, m1, m2, ids.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.cover

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBaseBean

class MessagesToCoverParam(val npcBean: NpcBaseBean, val messages: List<Message>, val selectedMessageIds: List<String>) :
    Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(npcBean, flags)
        // The count tells the reader how many messages follow; an empty list writes 0 and reads
        // back empty.
        parcel.writeInt(messages.size)
        messages.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeStringList(selectedMessageIds)
    }

    companion object CREATOR : Parcelable.Creator<MessagesToCoverParam> {

        override fun createFromParcel(parcel: Parcel): MessagesToCoverParam {
            val npcBean = parcel.readParcelable<NpcBaseBean>(MessagesToCoverParam::class.java.classLoader)
            val messageSize = parcel.readInt()
            val messages = ArrayList<Message>(messageSize)
            repeat(messageSize) {
                // A null message, npc or id list fails here with NullPointerException through !!.
                messages.add(parcel.readParcelable<Message>(MessagesToCoverParam::class.java.classLoader)!!)
            }
            val messageIds = parcel.createStringArrayList()
            return MessagesToCoverParam(npcBean!!, messages, messageIds!!)
        }

        override fun newArray(size: Int): Array<MessagesToCoverParam?> = arrayOfNulls(size)
    }
}
