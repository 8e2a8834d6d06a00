/*
 * Image-wall entry that Gson fills from JSON and that passes between Android components as a
 * Parcelable. writeToParcel and ParcelCreator must keep the same field order, and sortIndex lives
 * only in memory.
 */
package com.garsaren.glow.common.bean.npc.multi_img

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImgWallBean(
    @SerializedName("img_id")
    val imgId: Long = 0L,
    @SerializedName("img_url")
    val imgUrl: String? = null,
    @SerializedName("img_review_status")
    val imgReviewStatus: Int = -1,
    @SerializedName("is_npc_look_only_for_client")
    var isNpcLook: Boolean = false,
) : Parcelable {
    /**
     * Gson skips this field and it is never written to the parcel, so an unparcelled copy starts
     * at 0.
     */
    @Transient
    var sortIndex = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImgWallBean> = ParcelCreator()
    }

    /**
     * Only status 0 counts as passed, so the default of -1 does not.
     */
    fun isReviewPassed(): Boolean {
        return imgReviewStatus == 0
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(imgId)
        dest.writeString(imgUrl)
        dest.writeInt(imgReviewStatus)
        // The flag is stored as the int 1 or 0, and createFromParcel turns any non-zero value back
        // into true.
        dest.writeInt(if (isNpcLook) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<ImgWallBean> {
        override fun createFromParcel(source: Parcel): ImgWallBean {
            return ImgWallBean(source.readLong(), source.readString(), source.readInt(), source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ImgWallBean?> {
            return arrayOfNulls(size)
        }
    }
}
