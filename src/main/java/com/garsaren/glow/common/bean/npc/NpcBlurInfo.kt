/*
 * Records which parts of an NPC profile (avatar, name, chat, chat history) are blurred, each false
 * by default, and moves these four flags through a parcel as ints. It is a plain class rather than
 * a data class, so two instances with equal flags are not equal under ==.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 角色信息的模糊字段
 */
class NpcBlurInfo(
    @SerializedName("avatar") private val avatarBlurred: Boolean = false,
    @SerializedName("name") private val nameBlurred: Boolean = false,
    @SerializedName("chat") private val chatBlurred: Boolean = false,
    @SerializedName("chat_history") private val chatHistoryBlurred: Boolean = false,
) : Parcelable {

    /**
     * True only when all four flags are false; one blurred part, such as chat history alone, makes
     * it false.
     */
    fun isNoneBlurred(): Boolean {
        return !avatarBlurred && !nameBlurred && !chatBlurred && !chatHistoryBlurred
    }


    fun isAvatarBlurred(): Boolean {
        return avatarBlurred
    }

    fun isChatBlurred(): Boolean {
        return chatBlurred
    }

    fun isChatHistoryBlurred(): Boolean {
        return chatHistoryBlurred
    }

    fun isNameBlurred(): Boolean {
        return nameBlurred
    }

    /**
     * Reads in constructor order (avatar, name, chat, chat history), the same order writeToParcel
     * uses, which differs from the order of the getters above.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (avatarBlurred) 1 else 0)
        parcel.writeInt(if (nameBlurred) 1 else 0)
        parcel.writeInt(if (chatBlurred) 1 else 0)
        parcel.writeInt(if (chatHistoryBlurred) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NpcBlurInfo> {
        override fun createFromParcel(parcel: Parcel): NpcBlurInfo {
            return NpcBlurInfo(parcel)
        }

        override fun newArray(size: Int): Array<NpcBlurInfo?> {
            return arrayOfNulls(size)
        }
    }
}
