/*
 * Holds a user's device id, user id, IM credentials, phone and nickname, read from JSON through
 * Gson's SerializedName keys and passed between Android components as a Parcelable. writeToParcel
 * and UserInfoCreator.createFromParcel must use the same field order, two longs then four strings.
 * isValid tells callers whether the record has a non-zero user id and both IM credentials.
 */
package com.garsaren.glow.account.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserInfo(
    /**设备 Id**/
    @SerializedName("device_id")
    val deviceId: Long = 0L,
    /**用户 Id**/
    @SerializedName("user_id")
    val userId: Long = 0L,
    /**IM 账号**/
    @SerializedName("im_account")
    val imAccount: String = "",
    /**IM 密码**/
    @SerializedName("im_password")
    val imPassword: String = "",

    /**用户 手机号**/
    @SerializedName("phone")
    var phone: String = "",
    /** 用户昵称 **/
    @SerializedName("nick_name")
    val nickName: String = ""
) : Parcelable {

    val isValid: Boolean
        get() {
            // A default-built instance fails this check, because userId defaults to 0 and both IM
            // strings default to empty.
            return userId != 0L && imAccount.isNotEmpty() && imPassword.isNotEmpty()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change to this order must be made in createFromParcel too, or fields will be read
        // into the wrong properties.
        parcel.writeLong(deviceId)
        parcel.writeLong(userId)
        parcel.writeString(imAccount)
        parcel.writeString(imPassword)
        parcel.writeString(phone)
        parcel.writeString(nickName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = UserInfoCreator()
    }

    class UserInfoCreator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(source: Parcel): UserInfo {
            val deviceId = source.readLong()
            val userId = source.readLong()
            // The !! throws if the parcel holds a null string. writeToParcel only writes non-null
            // String properties, so parcels it produced pass.
            val im_account = source.readString()!!
            val im_password = source.readString()!!
            val phone = source.readString()!!
            val nick_name = source.readString()!!
            return UserInfo(deviceId, userId, im_account, im_password, phone, nick_name)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
