/*
 * Carries the settings for opening a multi-message conversation with an NPC by flattening them
 * into an Android Parcel. writeToParcel appends each field in a fixed sequence and hands the
 * nested NPC bean, the optional source message and the event parameters to their own
 * writeToParcel. MultiMessageParamCreator reads the fields back in that same sequence through the
 * nested CREATORs. The Parcel carries no field names, so adding, removing or reordering a field
 * means changing both sides in step.
 */
package com.garsaren.glow.common.bean.memory

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import unnamed.ConversationCreateType

data class MultiMessageParam(
    val type: ConversationCreateType,
    val npcBean: NpcBaseBean,
    val npcBackground: String = "",
    val defaultPrivate: Boolean = true,
    val goBackWhenFinish: Boolean = false,
    val startMessageId: String = "",
    val selectStartMessage: Boolean = true,
    val originBubbleHeight: Int? = null,
    val fromMessage: Message? = null,
    val eventParam: MultiMessageEventParam = MultiMessageEventParam()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, so valueOf in createFromParcel throws if the name read
        // back is not a constant of ConversationCreateType.
        dest.writeString(this.type.name)
        this.npcBean.writeToParcel(dest, 0)
        dest.writeString(this.npcBackground)
        dest.writeInt(if (defaultPrivate) 1 else 0)
        dest.writeInt(if (goBackWhenFinish) 1 else 0)
        dest.writeString(this.startMessageId)
        dest.writeInt(if (selectStartMessage) 1 else 0)
        // Each nullable value is preceded by a presence flag: a height of 120 writes 1 then 120,
        // while null writes only 0. The let block ends in a Unit-returning call, so the elvis
        // branch runs only when the value itself is null.
        this.originBubbleHeight?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        this.fromMessage?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        this.eventParam.writeToParcel(dest, 0)
    }

    class MultiMessageParamCreator : Parcelable.Creator<MultiMessageParam> {
        override fun createFromParcel(parcel: Parcel): MultiMessageParam {
            return MultiMessageParam(
                type = ConversationCreateType.valueOf(parcel.readString()!!),
                npcBean = NpcBaseBean.CREATOR.createFromParcel(parcel),
                npcBackground = parcel.readString()!!,
                defaultPrivate = parcel.readInt() != 0,
                goBackWhenFinish = parcel.readInt() != 0,
                startMessageId = parcel.readString()!!,
                selectStartMessage = parcel.readInt() != 0,
                originBubbleHeight = if (parcel.readInt() != 0) parcel.readInt() else null,
                fromMessage = if (parcel.readInt() != 0) Message.CREATOR.createFromParcel(parcel) else null,
                eventParam = MultiMessageEventParam.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MultiMessageParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MultiMessageParam> = MultiMessageParamCreator()
    }
}
