/*
 * Holds per-message metadata, such as trace and session ids, memory and quest references, and
 * rewrite and aside types, mapped from JSON by Gson and parcelled for Android. The is-checks
 * classify a message by comparing asideType or rewriteType against the companion constants.
 * writeToParcel and ExtensionCreator share one fixed field sequence, with every nullable number
 * preceded by a 1 or 0 presence flag, so the two must change together.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Extension(
    @SerializedName("mid")
    val mid: String? = null,
    @SerializedName("trace_id")
    val traceId: String? = null,
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("reset_type")
    val resetType: Int? = null,
    @SerializedName("memory_id")
    val memoryId: Long? = null,
    @SerializedName("quest_id")
    val questId: Long? = null,
    @SerializedName("topic_title")
    val topicTitle: String? = null,
    @SerializedName("backup_index")
    val backupIndex: Int? = null,
    @SerializedName("rewrite_type")
    val rewriteType: Int? = null,
    @SerializedName("aside_type")
    val asideType: String? = null,
    @SerializedName("version")
    val version: Int? = null,
) : Parcelable {

    /**
     * Matches by prefix, so every guide_aside constant counts: for example,
     * guide_aside_click_bubble gives true. A null asideType gives false.
     */
    fun isGuideAside(): Boolean {
        return asideType?.startsWith(Extension.ASIDE_TYPE_GUIDE_ASIDE) ?: false
    }

    /**
     * Exact match only, so npc_send_msg_failed_done does not count here even though it shares the
     * prefix; isNpcSendMsgFailedDone covers that value.
     */
    fun isNpcSendMsgFailed(): Boolean {
        return asideType == Extension.ASIDE_TYPE_NPC_SEND_MSG_FAILED
    }

    fun isNpcSendMsgFailedDone(): Boolean {
        return asideType == Extension.ASIDE_TYPE_NPC_SEND_MSG_FAILED_DONE
    }

    /**
     * True only for a rewriteType of 1; null or any of the other rewrite constants give false.
     */
    fun isRewriteTypeOne(): Boolean {
        return rewriteType == Extension.REWRITE_TYPE_ONE
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence is the three ids, then resetType, memoryId, questId, topicTitle, backupIndex,
     * rewriteType, asideType and version. A memoryId of 42 writes 1 then the long 42, while null
     * writes just 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mid)
        dest.writeString(this.traceId)
        dest.writeString(this.sessionId)
        this.resetType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        this.memoryId?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        this.questId?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        dest.writeString(this.topicTitle)
        this.backupIndex?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        this.rewriteType?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
        dest.writeString(this.asideType)
        this.version?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
    }

    class ExtensionCreator : Parcelable.Creator<Extension> {
        /**
         * Each flag is read before its value, so a read that falls out of step with writeToParcel
         * shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): Extension {
            return Extension(
                mid = parcel.readString(),
                traceId = parcel.readString(),
                sessionId = parcel.readString(),
                resetType = if (parcel.readInt() != 0) parcel.readInt() else null,
                memoryId = if (parcel.readInt() != 0) parcel.readLong() else null,
                questId = if (parcel.readInt() != 0) parcel.readLong() else null,
                topicTitle = parcel.readString(),
                backupIndex = if (parcel.readInt() != 0) parcel.readInt() else null,
                rewriteType = if (parcel.readInt() != 0) parcel.readInt() else null,
                asideType = parcel.readString(),
                version = if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<Extension?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * These values are compared against rewriteType, but only REWRITE_TYPE_ONE has a helper
         * check here.
         */
        const val REWRITE_TYPE_ONE = 1

        const val REWRITE_TYPE_TWO = 2

        const val REWRITE_TYPE_THREE = 3

        const val REWRITE_TYPE_FOUR = 4

        const val ASIDE_TYPE_NPC_SEND_MSG_FAILED = "npc_send_msg_failed"

        const val ASIDE_TYPE_NPC_SEND_MSG_FAILED_DONE = "npc_send_msg_failed_done"

        /**
         * This value is also the shared prefix that isGuideAside tests the more specific guide
         * constants against.
         */
        const val ASIDE_TYPE_GUIDE_ASIDE = "guide_aside"

        const val ASIDE_TYPE_GUIDE_ASIDE_CLICK_BUBBLE = "guide_aside_click_bubble"

        const val ASIDE_TYPE_GUIDE_ASIDE_PRESS_BUBBLE = "guide_aside_press_bubble"

        const val ASIDE_TYPE_GUIDE_ASIDE_FUNCTION_PANEL_OPEN = "guide_aside_function_panel_open"

        const val ASIDE_TYPE_GUIDE_ASIDE_FUNCTION_CHAT_COUNT = "guide_aside_function_chat_count"

        const val ASIDE_TYPE_GUIDE_ASIDE_REWRITE_MESSAGE = "guide_aside_rewrite_message"

        @JvmField
        val CREATOR: Parcelable.Creator<Extension> = ExtensionCreator()
    }
}
