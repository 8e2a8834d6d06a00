/*
 * Carries a conversation topic that Gson fills from JSON through the SerializedName keys and that
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in the same order and format. Each nullable Long or Boolean is
 * preceded by a presence int, while the two strings and the QuestExtra are written directly. The
 * CREATOR companion is what the platform calls to rebuild instances.
 */
package com.garsaren.glow.business.conversation.bean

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
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both places together.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readParcelable(ConversationTopic::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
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
        // Example: withMemory = false writes 1 then 0, which the constructor reads back as false
        // rather than null.
        if (withMemory != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (withMemory) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(questExtra, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationTopic> {
        override fun createFromParcel(parcel: Parcel): ConversationTopic {
            return ConversationTopic(parcel)
        }

        override fun newArray(size: Int): Array<ConversationTopic?> {
            return arrayOfNulls(size)
        }
    }
}
