/*
 * Describes a position in paged data: a page index, an index within that page, and an optional
 * overall index and page size, carried between components as a Parcelable.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable

data class PageParam(val pageIndex: Int, val indexInPage: Int, val indexInAll: Int? = null, val pageSize: Int? = null) :
    Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(pageIndex)
            writeInt(indexInPage)
            // Each nullable int is written as a flag and then the value, so null becomes 0 and a
            // page size of 20 becomes 1, 20; the elvis branch runs only on null, because let
            // otherwise returns Unit, which is non-null.
            indexInAll?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            pageSize?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<PageParam> {
        override fun createFromParcel(parcel: Parcel): PageParam {
            return PageParam(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PageParam?> {
            return arrayOfNulls(size)
        }
    }

}
