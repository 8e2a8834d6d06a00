/*
 * Holds the NPC for a conversation along with an optional starting topic and optional memory load,
 * back-track and clear actions. Gson's SerializedName maps these to JSON keys, and the class is a
 * Parcelable so Android can pass it between components. writeToParcel and
 * ConversationItemCreator.createFromParcel must keep the same field order. The topic is embedded
 * through its own writer and creator, while the NPC and the actions go through writeParcelable.
 */
package com.garsaren.glow.conversation.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.bean.npc.NpcBean

data class ConversationItem(
    val npcBean: NpcBean,
    @SerializedName("topic")
    var initTopic: ConversationTopic? = null,
    @SerializedName("memory_load_action")
    var memoryLoadAction: MemoryLoadAction? = null,
    @SerializedName("memory_back_track_action")
    var memoryBackTrackAction: MemoryBackTrackAction? = null,
    @SerializedName("memory_clear_action")
    var memoryClearAction: MemoryClearAction? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(npcBean, flags)
        // Presence flag followed by the topic's own parcel data
        val topic = this.initTopic
        if (topic != null) {
            parcel.writeInt(1)
            // The topic is written inline with flags 0 and no class name, so the reader must check
            // the flag and then call ConversationTopic.CREATOR directly, as createFromParcel does.
            topic.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The three actions are nullable, and each one reads back null when null was written.
        parcel.writeParcelable(memoryLoadAction, flags)
        parcel.writeParcelable(memoryBackTrackAction, flags)
        parcel.writeParcelable(memoryClearAction, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationItem> = ConversationItemCreator()
    }

    class ConversationItemCreator : Parcelable.Creator<ConversationItem> {
        override fun createFromParcel(parcel: Parcel): ConversationItem {
            // Arguments are read in the order they were written, and the !! throws
            // NullPointerException if the parcel held a null NpcBean.
            val data = ConversationItem(
                parcel.readParcelable<NpcBean>(ConversationItem::class.java.classLoader)!!,
                if (parcel.readInt() != 0) ConversationTopic.CREATOR.createFromParcel(parcel) else null,
                parcel.readParcelable(ConversationItem::class.java.classLoader),
                parcel.readParcelable(ConversationItem::class.java.classLoader),
                parcel.readParcelable(ConversationItem::class.java.classLoader)
            )
            return data
        }

        override fun newArray(size: Int): Array<ConversationItem?> {
            return arrayOfNulls(size)
        }
    }
}
