/*
 * Describes a conversation topic: optional quest and topic ids, title, description, memory flag
 * and quest extra, mapped to JSON keys and carried as a Parcelable. writeToParcel and
 * ConversationTopicCreator.createFromParcel must keep the same field order. ConversationItem also
 * embeds this layout inline and reads it back through CREATOR.
 */
package com.garsaren.glow.conversation.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.topic.QuestExtra

data class ConversationTopic(
    @SerializedName("quest_id")
    val questId: Long? = null,
    @SerializedName("topic_id")
    val topicId: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("with_memory")
    val withMemory: Boolean? = null,
    @SerializedName("quest_extra")
    val questExtra: QuestExtra? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable primitives are written as a presence flag followed by the value
        if (questId != null) {
            parcel.writeInt(1)
            parcel.writeLong(questId)
        } else {
            parcel.writeInt(0)
        }
        if (topicId != null) {
            parcel.writeInt(1)
            parcel.writeLong(topicId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(desc)
        if (withMemory != null) {
            parcel.writeInt(1)
            // withMemory takes a presence flag and then 1 for true or 0 for false, so false is
            // written as 1, 0 and null as a single 0.
            parcel.writeInt(if (withMemory) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // questExtra is read back with this class's class loader, and a null value reads back as
        // null.
        parcel.writeParcelable(questExtra, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationTopic> = ConversationTopicCreator()
    }

    class ConversationTopicCreator : Parcelable.Creator<ConversationTopic> {
        override fun createFromParcel(parcel: Parcel): ConversationTopic {
            return ConversationTopic(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readParcelable(ConversationTopic::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ConversationTopic?> {
            return arrayOfNulls(size)
        }
    }
}
