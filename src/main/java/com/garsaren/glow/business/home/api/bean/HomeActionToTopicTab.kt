/*
 * Parcelable home action for the Topic tab that carries no data, so its parcel holds only a single
 * int marker.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.Tab

class HomeActionToTopicTab : HomeAction(Tab.Topic) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<HomeActionToTopicTab> {

        override fun createFromParcel(parcel: Parcel): HomeActionToTopicTab? {
            // A marker of 0 yields null. writeToParcel always writes 1, so a parcel written by
            // this class decodes to a new instance.
            return when (parcel.readInt()) {
                0 -> null
                else -> HomeActionToTopicTab()
            }
        }

        override fun newArray(size: Int): Array<HomeActionToTopicTab?> {
            return arrayOfNulls(size)
        }
    }
}
