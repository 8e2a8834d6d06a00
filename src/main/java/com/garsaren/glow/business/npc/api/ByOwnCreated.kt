/*
 * Singleton list type that writes a single nonzero int when parceled. Reading it back returns the
 * same object, so identity checks still hold after a Parcel round trip.
 */
package com.garsaren.glow.business.npc.api

import android.os.Parcel
import android.os.Parcelable

object ByOwnCreated : NpcListType(), Parcelable {

    @JvmField
    val CREATOR: Parcelable.Creator<ByOwnCreated> = Creator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ByOwnCreated> {
        override fun createFromParcel(source: Parcel): ByOwnCreated? {
            // A nonzero flag yields the singleton. A zero flag yields null.
            return if (source.readInt() != 0) ByOwnCreated else null
        }

        override fun newArray(size: Int): Array<ByOwnCreated?> = arrayOfNulls(size)
    }
}
