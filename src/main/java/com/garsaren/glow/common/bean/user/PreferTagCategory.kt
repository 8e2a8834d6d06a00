/*
 * Groups preference tags under a named category, filled from JSON by Gson and flattened into a
 * Parcel for Android. The category writes its id, its name and a child count, then each child
 * through PreferTagBean's own parcel methods. The creator reads them back in that same order.
 */
package com.garsaren.glow.common.bean.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PreferTagCategory(
    @SerializedName("id")
    val id: Long = -1,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("children")
    val children: List<PreferTagBean> = listOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // The count goes first so createFromParcel knows how many child records follow; an empty
        // list writes 0 and no child data.
        parcel.writeInt(children.size)
        for (tag in children) {
            tag.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PreferTagCategory> {
        override fun createFromParcel(parcel: Parcel): PreferTagCategory {
            val id = parcel.readLong()
            val name = parcel.readString()
            val size = parcel.readInt()
            val children = ArrayList<PreferTagBean>(size)
            for (i in 0 until size) {
                val child = PreferTagBean.createFromParcel(parcel)
                children.add(child)
            }
            return PreferTagCategory(
                id = id,
                name = name!!,
                children = children
            )
        }

        override fun newArray(size: Int): Array<PreferTagCategory?> {
            return arrayOfNulls(size)
        }
    }
}
