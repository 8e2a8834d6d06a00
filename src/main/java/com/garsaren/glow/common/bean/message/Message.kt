/*
 * Represents a chat message that Gson deserializes from JSON keys such as body, direct and
 * ext_json, and carries it between Android components as a Parcelable. The ext string and the
 * body's backup string are parsed with Gson on demand. Empty input or a parse failure gives null
 * rather than an exception. getPreviewText builds on isTextOrMedia and getExtension to pick the
 * summary text. writeToParcel and createFromParcel must keep the same field order.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.ui.view.message.EmojiItem
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.MessageDirection
import unnamed.GsonProvider
import unnamed.MessageType

data class Message(
    @SerializedName("body")
    private val body: MessageBody = MessageBody(),
    @SerializedName("id")
    val id: String = "",
    @SerializedName("direct")
    val direct: MessageDirection = MessageDirection.RECEIVED,
    @SerializedName("type")
    val messageType: MessageType = MessageType.TEXT,
    @SerializedName("npc_account_chat_with")
    val npcAccountChatWith: String = "",
    @SerializedName("server_time_ms")
    val serverTimeMs: Long = 0L,
    @SerializedName("ext_json")
    val ext: String? = null,
    @SerializedName("emojis")
    private val emojis: List<EmojiItem> = listOf()
) : Parcelable {
    fun isTextOrMedia(): Boolean =
        messageType == MessageType.TEXT ||
        messageType == MessageType.IMAGE ||
        messageType == MessageType.VOICE

    // Aside messages whose extension reset type is 2 or 4
    fun isSpecialAside() = messageType == MessageType.ASIDE &&
                    getExtension()?.resetType in setOf(2, 4)

    /**
     * Parses ext again on every call with no caching, so isSpecialAside and getPreviewText each
     * repeat the Gson work.
     */
    fun getExtension(): Extension? {
        val jsonStr = ext
        return if (jsonStr.isNullOrEmpty()) {
            null
        } else {
            try {
                GsonProvider.gson
                    .fromJson(jsonStr, ExtensionTypeToken().type)
            } catch (e: Exception) {
                null
            }
        }
    }

    // Extension versions above 2 are shown as a low-version placeholder
    fun getPreviewText() = when {
        // A missing extension counts as version 2. A TEXT message without ext_json shows
        // body.text, while version 3 shows the low-version string even for IMAGE.
        !isTextOrMedia() -> null
        (getExtension()?.version ?: 2) > 2 ->
            ContextUtils.getString(R.string.low_version_message)
        // Images show a fixed label, whereas VOICE falls through to body.text.
        messageType == MessageType.IMAGE -> ContextUtils.getString(R.string.image_message)
        else -> body.text
    }

    fun parseBackUpMessages(): List<BackUpMessage>? {
        val jsonStr = body.backupMsgString
        // Uses the same null-on-empty and null-on-failure handling as getExtension, applied to the
        // body's backup string.
        return if (jsonStr.isNullOrEmpty()) null else try {
            GsonProvider.gson
                .fromJson(jsonStr, BackUpTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }

    fun getEmojis(): List<EmojiItem> {
        return emojis
    }

    fun getBody(): MessageBody = body

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // Reads fields in writeToParcel's order. Enum names go through valueOf, which throws
            // on an unknown name, and only ext may be null.
            return Message(
                MessageBody.CREATOR.createFromParcel(parcel), // msgBody
                parcel.readString()!!, // id
                MessageDirection.valueOf(parcel.readString()!!), // direct
                MessageType.valueOf(parcel.readString()!!), // msgType
                parcel.readString()!!, // npcAccountChatWith
                parcel.readLong(), // serverTimeMs
                parcel.readString(), // ext
                parcel.readInt().let { count ->
                    ArrayList<EmojiItem>(count).apply {
                        // Reads the count written by writeToParcel and then exactly that many
                        // EmojiItem records.
                        repeat(count) {
                            add(EmojiItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Message>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The body goes first because createFromParcel reads it first through MessageBody.CREATOR.
        body.writeToParcel(dest, 0)
        dest.writeString(id)
        dest.writeString(direct.name)
        dest.writeString(messageType.name)
        dest.writeString(npcAccountChatWith)
        dest.writeLong(serverTimeMs)
        dest.writeString((ext))
        dest.writeInt(emojis.size)
        emojis.forEach { it.writeToParcel(dest, 0) }
    }
}
