/*
 * Holds a user's editable profile: nickname, two sync flags, gender, an optional birthday and the
 * chosen preference tag categories. It is filled from JSON by Gson and passed as a Parcelable.
 * writeToParcel lays the fields out in a fixed order, and createFromParcel must read them in
 * exactly that order. Nested categories and their tags are written and read by PreferTagCategory
 * and PreferTagBean.
 */
package com.garsaren.glow.common.bean.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserProfileBean(
    @SerializedName("nick_name")
    var nickname: String = "",

    @SerializedName("sync_remark_gender")
    var isSyncRemarkGender: Boolean = false,
    @SerializedName("sync_remark_nickname")
    var isSyncRemarkNickname: Boolean = false,
    @SerializedName("gender")
    var gender: Int = 0,
    @SerializedName("birthday")
    var birthday: Long? = null,

    @SerializedName("tags")
    var tags: List<PreferTagCategory> = listOf(),
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeInt(if (isSyncRemarkGender) 1 else 0)
        parcel.writeInt(if (isSyncRemarkNickname) 1 else 0)
        parcel.writeInt(gender)
        // A present birthday is written as a 1 followed by its value, and a null one as a lone 0,
        // so the reader knows whether a long follows.
        if (birthday != null) {
            parcel.writeInt(1)
            parcel.writeLong(birthday!!)
        } else {
            parcel.writeInt(0)
        }

        // The size comes first so the creator loops that many times, and each category reads its
        // own nested tag list.
        parcel.writeInt(tags.size)
        for (tag in tags) {
            tag.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserProfileBean> {
        override fun createFromParcel(parcel: Parcel): UserProfileBean {
            val nickname = parcel.readString()
            val isSyncRemarkGender = parcel.readInt() != 0
            val isSyncRemarkNickname = parcel.readInt() != 0
            val gender = parcel.readInt()

            val birthday = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }

            val size = parcel.readInt()
            val categories = ArrayList<PreferTagCategory>(size)
            for (i in 0 until size) {
                categories.add(PreferTagCategory.createFromParcel(parcel))
            }

            return UserProfileBean(
                nickname = nickname!!,
                isSyncRemarkGender = isSyncRemarkGender,
                isSyncRemarkNickname = isSyncRemarkNickname,
                gender = gender,
                birthday = birthday,
                tags = categories
            )
        }

        override fun newArray(size: Int): Array<UserProfileBean?> {
            return arrayOfNulls(size)
        }
    }
}
