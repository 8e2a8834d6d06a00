/*
 * Carries one chat message's content, mapped to JSON keys by Gson and passable between Android
 * components as a Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order. Nullable longs and nested objects are preceded by an int flag, 1 when present and 0 when
 * absent, while strings are written directly. Changing the order in one method without the other
 * shifts every later read onto the wrong data.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MessageBody(
    @SerializedName("msg") val text: String = "",
    @SerializedName("voice_uri") val voiceUri: String? = null,
    @SerializedName("voice_duration_ms") val voiceDurationMs: Long? = null,
    @SerializedName("img_uri") val imageUri: String? = null,
    @SerializedName("image_info") val image: MessageImage? = null,
    @SerializedName("memory_info") val memory: MemoryMsgInfo? = null,
    @SerializedName("deep_link") val deepLink: String? = null,
    @SerializedName("deep_link_txt") val deepLinkText: String? = null,
    @SerializedName("npc_id") val npcId: String? = null,
    @SerializedName("reply_for_im_id") val replyForMessageId: String? = null,
    @SerializedName("backup_msgs") var backupMsgString : String? = null,
    @SerializedName("ext_json") val extraJsonStr: String? = null,
) : Parcelable {

    /**
     * Mirrors writeToParcel step by step; text is never written as null, so the !! holds for
     * parcels this class produced.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        if (source.readInt() != 0) source.readLong() else null,
        source.readString(),
        if (source.readInt() != 0) MessageImage.CREATOR.createFromParcel(source) else null,
        if (source.readInt() != 0) MemoryMsgInfo.CREATOR.createFromParcel(source) else null,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(voiceUri)
        // Example: a 3000 ms voice clip writes 1 then 3000, while null writes just 0 and the
        // reader then skips readLong.
        if (voiceDurationMs != null) {
            writeInt(1)
            writeLong(voiceDurationMs)
        } else {
            writeInt(0)
        }
        writeString(imageUri)
        // Nested objects write inline into the same parcel and are read back through their CREATOR
        // at this same position, before the next flag.
        if (image != null) {
            writeInt(1)
            image.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        if (memory != null) {
            writeInt(1)
            memory.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(deepLink)
        writeString(deepLinkText)
        writeString(this@MessageBody.npcId)
        writeString(this@MessageBody.replyForMessageId)
        writeString(this@MessageBody.backupMsgString)
        writeString(this@MessageBody.extraJsonStr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageBody> = MessageBodyCreator()
    }

    private class MessageBodyCreator : Parcelable.Creator<MessageBody> {
        override fun createFromParcel(source: Parcel) = MessageBody(source)
        override fun newArray(size: Int) = arrayOfNulls<MessageBody>(size)
    }
}
