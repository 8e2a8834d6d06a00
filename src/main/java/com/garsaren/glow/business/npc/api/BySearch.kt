/*
 * Singleton list type whose parcel form is just a nonzero int. Restoring returns the existing
 * object, so equality by identity survives.
 */
package com.garsaren.glow.business.npc.api

import android.os.Parcel
import android.os.Parcelable

object BySearch : NpcListType(), Parcelable {

    @JvmField
    val CREATOR: Parcelable.Creator<BySearch> = Creator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<BySearch> {
        override fun createFromParcel(source: Parcel): BySearch? {
            // A zero flag produces null. Anything else produces the singleton.
            return if (source.readInt() != 0) BySearch else null
        }

        override fun newArray(size: Int): Array<BySearch?> = arrayOfNulls(size)
    }
}
