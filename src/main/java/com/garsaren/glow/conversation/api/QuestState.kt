/*
 * Defines two quest modes, which are parcelled by enum name rather than by ordinal.
 */
package com.garsaren.glow.conversation.api

import android.os.Parcel
import android.os.Parcelable

enum class QuestState : Parcelable {
    FREE_TALK,
    STORY;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestState> = QuestStateCreator()
    }

    class QuestStateCreator : Parcelable.Creator<QuestState> {
        override fun createFromParcel(parcel: Parcel): QuestState {
            // valueOf throws IllegalArgumentException for a name that matches no constant, and !!
            // throws on a null string, so renaming a constant breaks reading parcels written with
            // the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<QuestState?> {
            return arrayOfNulls(size)
        }
    }
}
