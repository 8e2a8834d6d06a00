package com.garsaren.glow.common.bean.conversation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConversationExtension(
    @SerializedName("pending_backtrack_msg_id")
    val pendingBacktrackMsgId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Only the one field is parcelled. writeString accepts null and readString returns it as null,
     * so an absent id survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pendingBacktrackMsgId)
    }

    companion object {
        /**
         * Message reset type (Extension.resetType) of the aside stored when the memory was cleared
         * ("chat restarted"); its aside moves the list's mark, so older rows turn invalid.
         */
        const val RESET_TYPE_MEMORY_CLEAR = 2

        /**
         * Message reset type of the aside stored when the chat restarted with a loaded memory; it
         * moves the mark like [RESET_TYPE_MEMORY_CLEAR].
         */
        const val RESET_TYPE_ALL = 4

        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationExtension> {
            override fun createFromParcel(parcel: Parcel): ConversationExtension {
                // Must read in the same order writeToParcel writes. Any added field needs a
                // matching write and read.
                return ConversationExtension(parcel.readString())
            }

            override fun newArray(size: Int): Array<ConversationExtension?> = arrayOfNulls(size)
        }
    }
}
