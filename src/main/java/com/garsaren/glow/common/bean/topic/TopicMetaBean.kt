/*
 * Maps topic JSON fields onto a bean that can also travel in a Parcel. writeToParcel emits eight
 * values, and the Parcel constructor reads them back in the same order, so the two lists must
 * change together. Constructor defaults apply when a Kotlin caller leaves a field out; topicStatus
 * has no default and must always be passed.
 */
package com.garsaren.glow.common.bean.topic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicMetaBean(
    @SerializedName("topic_id") val topicId: Long = 0L,
    @SerializedName("topic_name") val topicName: String? =null,
    @SerializedName("topic_body") val topicBody: String? = null,
    @SerializedName("topic_status") val topicStatus: Int,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("npc_standpoint") val npcStandPoint: Int = 0,
    @SerializedName("user_chat") val userChat: Int = 0,
    @SerializedName("review_state") val reviewState: Int = -1,
) : Parcelable {
    /**
     * Positional reads mirror writeToParcel; name and body stay nullable because writeString
     * accepts null and readString returns it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * This order is the parcel layout: long, two strings, int, long, three ints. Adding a field in
     * only one place shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(topicId)
        parcel.writeString(topicName)
        parcel.writeString(topicBody)
        parcel.writeInt(topicStatus)
        parcel.writeLong(createTime)
        parcel.writeInt(npcStandPoint)
        parcel.writeInt(userChat)
        parcel.writeInt(reviewState)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** True for a topic that can be shown: it has an id and a name. */
    val isValid: Boolean
        get() = topicId > 0L && !topicName.isNullOrBlank()

    /** [topicName], or an empty string when there is none. */
    val nonNullTopicName: String
        get() = topicName.orEmpty()

    companion object CREATOR : Parcelable.Creator<TopicMetaBean> {
        override fun createFromParcel(parcel: Parcel): TopicMetaBean {
            return TopicMetaBean(parcel)
        }

        override fun newArray(size: Int): Array<TopicMetaBean?> {
            return arrayOfNulls(size)
        }
    }
}
