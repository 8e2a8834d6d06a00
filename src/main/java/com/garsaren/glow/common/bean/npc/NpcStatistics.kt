/*
 * Holds four counters for an NPC, filled from JSON through the Gson key names and passed between
 * Android components as a Parcelable. Each counter defaults to 0 when the value is not given.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NpcStatistics(
    @SerializedName("link_number")
    val linkedUserNum: Long = 0,
    @SerializedName("topic_number")
    val topicNum: Long = 0,
    @SerializedName("task_number")
    val taskNum: Long = 0,
    @SerializedName("memory_number")
    val memoryNum: Long = 0,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the four longs in constructor order, and createFromParcel reads them back by
        // position, so reordering either side would swap counters.
        dest.run {
            writeLong(linkedUserNum)
            writeLong(topicNum)
            writeLong(taskNum)
            writeLong(memoryNum)
        }
    }

    companion object CREATOR : Parcelable.Creator<NpcStatistics> {
        override fun createFromParcel(parcel: Parcel): NpcStatistics {
            return NpcStatistics(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<NpcStatistics?> {
            return kotlin.arrayOfNulls(size)
        }
    }

}
