/*
 * Singleton list type that parcels as one nonzero int flag. Unparceling hands back this same
 * object, not a new copy.
 */
package com.garsaren.glow.business.npc.api

import android.os.Parcel
import android.os.Parcelable

object ByRecommend : NpcListType(), Parcelable {

    @JvmField
    val CREATOR: Parcelable.Creator<ByRecommend> = Creator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ByRecommend> {
        override fun createFromParcel(source: Parcel): ByRecommend? {
            // Any nonzero value maps to the singleton. Zero maps to null.
            return if (source.readInt() != 0) ByRecommend else null
        }

        override fun newArray(size: Int): Array<ByRecommend?> = arrayOfNulls(size)
    }
}
