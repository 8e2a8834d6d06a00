/*
 * Models one step of the newbie guide: a type string naming its state, a panel title and id, two
 * long timing values, a skip flag, and groups of styled bubble text. Each is… property compares
 * type with one of the state constants and is true only on an exact, case-sensitive match, so an
 * unrecognized type leaves all of them false. writeToParcel and CREATOR share one field order. The
 * nested bubble lists carry a length prefix at both levels.
 */
package com.garsaren.glow.common.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * bubbles is a list of bubbles, and each bubble is itself a list of NewbieBubbleContent runs. When
 * not supplied, aliveTimeMs and remain default to -1 and canSkip defaults to true.
 */
class NewbieGuideStep(
    @SerializedName("type") val type: String = "",
    @SerializedName("panel_title") val title: String = "",
    @SerializedName("panel_id") val panelId: Long = 0L,
    @SerializedName("interval") val aliveTimeMs: Long = -1L,
    @SerializedName("remain") val remain: Long = -1L,
    @SerializedName("can_skip") val canSkip: Boolean = true,
    @SerializedName("bubbles") val bubbles: List<List<NewbieBubbleContent>> = emptyList(),
) : Parcelable {
    companion object {
        const val STATE_LOADING = "loading"

        const val STATE_WAIT_USER_EDIT_NAME = "wait-user-edit-name"

        const val STATE_WAIT_USER_EDIT_GENDER = "wait-user-edit-gender"

        const val STATE_WAIT_USER_EDIT_BIRTHDAY = "wait-user-edit-birthday"

        const val STATE_WAIT_USER_EDIT_TAG = "wait-user-edit-tag"

        const val STATE_WAIT_USER_EDIT_SWITCH = "wait-user-edit-switch"

        const val STATE_WAIT_USER_RECOMMEND = "wait-user-recommend"

        const val STATE_USER_RECOMMEND_NPC_SHOW = "user-recommend-npc-show"

        @JvmField
        val CREATOR: Parcelable.Creator<NewbieGuideStep> = object : Parcelable.Creator<NewbieGuideStep> {
            // Reads the outer bubble count, then for each bubble its own content count followed by
            // that many contents. This mirrors writeToParcel exactly, and any mismatch shifts
            // every later read.
            override fun createFromParcel(parcel: Parcel): NewbieGuideStep = NewbieGuideStep(
                type = parcel.readString()!!,
                title = parcel.readString()!!,
                panelId = parcel.readLong(),
                aliveTimeMs = parcel.readLong(),
                remain = parcel.readLong(),
                canSkip = parcel.readInt() != 0,
                bubbles = parcel.readInt().let { bubbleCount ->
                    ArrayList<List<NewbieBubbleContent>>(bubbleCount).apply {
                        repeat(bubbleCount) {
                            this += parcel.readInt().let { contentCount ->
                                ArrayList<NewbieBubbleContent>(contentCount).apply {
                                    repeat(contentCount) {
                                        add(NewbieBubbleContent.CREATOR.createFromParcel(parcel))
                                    }
                                }
                            }
                        }
                    }
                },
            )

            override fun newArray(size: Int): Array<NewbieGuideStep?> = arrayOfNulls(size)
        }
    }

    /**
     * The eight constants are distinct strings, so at most one of these flags is true for a given
     * step.
     */
    val isWaitingUserEditName: Boolean get() = type == STATE_WAIT_USER_EDIT_NAME

    val isWaitingUserEditGender: Boolean get() = type == STATE_WAIT_USER_EDIT_GENDER

    val isWaitingUserEditBirthday: Boolean get() = type == STATE_WAIT_USER_EDIT_BIRTHDAY

    val isWaitingUserEditTag: Boolean get() = type == STATE_WAIT_USER_EDIT_TAG

    val isLoading: Boolean get() = type == STATE_LOADING

    val isWaitingUserEditSwitch: Boolean get() = type == STATE_WAIT_USER_EDIT_SWITCH
    val isWaitingUserRecommend: Boolean get() = type == STATE_WAIT_USER_RECOMMEND

    val isUserRecommendNpcShow: Boolean get() = type == STATE_USER_RECOMMEND_NPC_SHOW

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeLong(panelId)
        parcel.writeLong(aliveTimeMs)
        parcel.writeLong(remain)
        // The boolean is stored as an int: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (canSkip) 1 else 0)
        // Example: bubbles [[a, b], [c]] writes 2, then 2, a, b, then 1, c. An empty outer list
        // writes only 0.
        parcel.writeInt(bubbles.size)
        for (bubble in bubbles) {
            parcel.writeInt(bubble.size)
            for (bubbleContent in bubble) {
                bubbleContent.writeToParcel(parcel, 0)
            }
        }
    }


}
