/*
 * Describes an NPC's avatar images (old head image, half-length and trimmed half-length), an
 * upgrade flag and several integer settings, with setters for three mutable fields. It is written
 * to and read from a parcel field by field in one fixed order, and both sides must keep that
 * order.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NpcAvatar(
    @SerializedName("head") private var oldPortraitUrl: String = ""/*旧头像*/,
    @SerializedName("half_length") private var halfBodyProfile: String = ""/*半身像*/,
    @SerializedName("half_length_trim") private val halfBodyProfileTrim: String = ""/*裁剪过的半身像*/,
    @SerializedName("need_upgrade_avatar") private val needUpgradeAvatar: Boolean = false,
    @SerializedName("avatar_show_choice") private val avatarShowChoice: Int = 1,/*头像展示选择*/
    @SerializedName("img_wall_button") private var imgWallButton: Int = 1,
    @SerializedName("half_length_avatar_review_status") private val bustReviewStatus: Int = -1/*半身像审核状态*/
) : Parcelable {
    val oldPortrait get() = oldPortraitUrl
    /**
     * Because this is a data class, the three var fields are part of equals and hashCode, so
     * calling any setter here changes both.
     */
    fun setOldPortrait(url: String) {
        oldPortraitUrl = url
    }
    fun getHalfBodyProfile() = halfBodyProfile
    fun setHalfBodyProfile(url: String) {
        halfBodyProfile = url
    }

    //裁剪完成的半身像
    fun getHalfBodyProfileTrim() = halfBodyProfileTrim
    fun isNeedUpgrade() = needUpgradeAvatar
    fun getAvatarShowChoice() = avatarShowChoice
    fun getImgWallButton() = imgWallButton
    fun setImgWallButton(value: Int) {
        imgWallButton = value
    }
    /** State of the private gallery button (`img_wall_button`); see AlbumState for its codes. */
    val wallButtonState: Int get() = imgWallButton
    /**
     * Returns the raw half-length review status, which is -1 when the object is built with its
     * defaults.
     */
    fun getBustReviewStatusValue() = bustReviewStatus

    /**
     * Argument order must mirror writeToParcel: three strings, then the upgrade flag as an int,
     * then the three ints; the !! throws if a null string sits where a string is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oldPortraitUrl)
        parcel.writeString(halfBodyProfile)
        parcel.writeString(halfBodyProfileTrim)
        parcel.writeInt(if (needUpgradeAvatar) 1 else 0)
        parcel.writeInt(avatarShowChoice)
        parcel.writeInt(imgWallButton)
        parcel.writeInt(bustReviewStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NpcAvatar> {
        override fun createFromParcel(parcel: Parcel): NpcAvatar {
            return NpcAvatar(parcel)
        }

        override fun newArray(size: Int): Array<NpcAvatar?> {
            return arrayOfNulls(size)
        }
    }

}
