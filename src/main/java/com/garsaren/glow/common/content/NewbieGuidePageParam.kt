/*
 * Carries the setup for a newbie guide page: a title, an NPC name, portrait and background
 * strings, and the ordered chat steps, which Gson reads from the JSON keys shown. writeToParcel
 * writes the four strings, then the step count, then each step through NewbieGuideStep's own
 * writeToParcel. CREATOR reads them back in the same order and passes each step to
 * NewbieGuideStep.CREATOR. A change to the field order on one side must be mirrored on the other,
 * or every later read is shifted.
 */
package com.garsaren.glow.common.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NewbieGuidePageParam(
    @SerializedName("title") val title: String = "",
    @SerializedName("npc_name") val npcName: String = "",
    @SerializedName("npc_portrait") val npcPortrait: String = "",
    @SerializedName("background") val background: String = "",
    @SerializedName("chats") val steps: List<NewbieGuideStep> = emptyList(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(npcName)
        parcel.writeString(npcPortrait)
        parcel.writeString(background)
        parcel.writeInt(steps.size)
        for (step in steps) {
            step.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewbieGuidePageParam> =
            object : Parcelable.Creator<NewbieGuidePageParam> {
                override fun createFromParcel(parcel: Parcel): NewbieGuidePageParam {
                    val title = parcel.readString()!!
                    val npcName = parcel.readString()!!
                    val npcPortrait = parcel.readString()!!
                    val background = parcel.readString()!!
                    // The count is written before the steps, so it sets how many NewbieGuideStep
                    // records to read next. With 0 the list stays empty and no step data is read.
                    val chatCount = parcel.readInt()
                    val chats = ArrayList<NewbieGuideStep>(chatCount)
                    repeat(chatCount) {
                        chats += NewbieGuideStep.CREATOR.createFromParcel(parcel)
                    }
                    return NewbieGuidePageParam(
                        title = title,
                        npcName = npcName,
                        npcPortrait = npcPortrait,
                        background = background,
                        steps = chats,
                    )
                }

                override fun newArray(size: Int): Array<NewbieGuidePageParam?> = arrayOfNulls(size)
            }
    }


}
