/*
 * Pairs a numeric id with a type code and parcels both, writing id first and then type.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable

data class MemoryMsgInfo(
    val id: Long,
    val type: Int,
) : Parcelable {

    companion object {

        /**
         * These are known codes for type, but the constructor accepts any Int.
         */
        const val TYPE_PRIMARY = 1
        const val TYPE_SECONDARY = 2

        /**
         * Android's Parcelable lookup needs CREATOR exposed as a static field.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR = object: Parcelable.Creator<MemoryMsgInfo> {

            override fun createFromParcel(parcel: Parcel): MemoryMsgInfo = MemoryMsgInfo(
                parcel.readLong(), parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<MemoryMsgInfo>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type)
    }
}
