package com.garsaren.glow.common.bean.ugc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PortraitDescDetail(
    /**
     * 风格
     */
    @SerializedName("filter")
    val filter: String? = null,
    /**
     * 造型
     */
    @SerializedName("look")
    val look: String? = null,
    /**
     * 表情
     */
    @SerializedName("expression")
    val expression: String? = null,
    /**
     * 环境
     */
    @SerializedName("env")
    val env: String? = null,
    /**
     * 其他
     */
    @SerializedName("extra")
    val extra: String? = null,
) : Parcelable {

    /**
     * Joins only the fields that are neither null nor empty, always in the order filter, look,
     * expression, env, extra. No separator is added for skipped fields, and if none pass the
     * result is "".
     */
    fun joinNonEmpty(sep: CharSequence = " "): String {
        return listOf(filter, look, expression, env, extra)
            .filter {
                !it.isNullOrEmpty()
            }
            .joinToString(separator = sep)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel. writeString accepts null,
        // so an unset field is read back as null.
        parcel.writeString(filter)
        parcel.writeString(look)
        parcel.writeString(expression)
        parcel.writeString(env)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PortraitDescDetail> {
        override fun createFromParcel(parcel: Parcel): PortraitDescDetail {
            // The five reads are positional and fill the constructor parameters in declaration
            // order, which is the same order as the writes.
            return PortraitDescDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PortraitDescDetail?> {
            return arrayOfNulls(size)
        }
    }
}
