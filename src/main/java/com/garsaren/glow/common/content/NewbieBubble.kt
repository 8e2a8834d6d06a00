/*
 * Holds an ordered list of styled text runs and moves it through an Android Parcel. writeToParcel
 * writes the run count first and then each run in order. CREATOR reads that count back and
 * rebuilds exactly that many runs, so both sides must keep the same layout.
 */
package com.garsaren.glow.common.content

import android.os.Parcel
import android.os.Parcelable

class NewbieBubble(
    val contents: List<NewbieBubbleContent>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader how many contents follow; with 0 nothing more is
        // written or read.
        parcel.writeInt(contents.size)
        for (bubbleContent in contents) {
            bubbleContent.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewbieBubble> = object : Parcelable.Creator<NewbieBubble> {
            override fun createFromParcel(parcel: Parcel): NewbieBubble = NewbieBubble(
                parcel.readInt().let { count ->
                    ArrayList<NewbieBubbleContent>(count).apply {
                        repeat(count) { add(NewbieBubbleContent.CREATOR.createFromParcel(parcel)) }
                    }
                },
            )

            override fun newArray(size: Int): Array<NewbieBubble?> = arrayOfNulls(size)
        }
    }
}
