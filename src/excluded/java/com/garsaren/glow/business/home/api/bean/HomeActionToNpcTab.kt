/*
 * Parcelable home action of the Npc kind that carries an optional target sub-tab, read from JSON
 * under the key target_sub_tab. In a Parcel it is stored as an int presence flag, followed by the
 * sub-tab's name only when one is set.
 */
package com.garsaren.glow.business.home.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.HomeActionKind
import unnamed.HomeSubTab

class HomeActionToNpcTab(
    @SerializedName("target_sub_tab")
    val targetSubTab: HomeSubTab? = null,
) : HomeAction(HomeActionKind.Npc) {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 means the name follows; createFromParcel reads the flag first and reads the
        // string only when the flag is non-zero, so both must keep this order.
        if (targetSubTab != null) {
            parcel.writeInt(1)
            parcel.writeString(targetSubTab.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<HomeActionToNpcTab> {

        override fun createFromParcel(parcel: Parcel): HomeActionToNpcTab {
            return HomeActionToNpcTab(
                targetSubTab = if (parcel.readInt() != 0) {
                    HomeSubTab.valueOf(parcel.readString()!!)
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<HomeActionToNpcTab?> {
            return arrayOfNulls(size)
        }
    }
}
