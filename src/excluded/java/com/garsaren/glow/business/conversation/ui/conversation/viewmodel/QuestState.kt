/*
 * Lists the two quest modes and makes them Parcelable by writing the constant's name.
 * createFromParcel looks that name up again with valueOf, so renaming a constant breaks reading
 * parcels that were written under the old name.
 */
package com.garsaren.glow.business.conversation.ui.conversation.viewmodel

import android.os.Parcel
import android.os.Parcelable

enum class QuestState : Parcelable {
    FREE_TALK, STORY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<QuestState> {
        override fun createFromParcel(parcel: Parcel): QuestState {
            // A null string fails the !! check, and an unknown name makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<QuestState?> {
            return arrayOfNulls(size)
        }
    }
}
