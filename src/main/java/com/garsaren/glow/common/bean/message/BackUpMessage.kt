/*
 * Holds a backed-up message's id, text and optional voice clip, mapped from JSON keys by Gson and
 * parcelled for passing between Android components. The strings go straight through writeString,
 * which accepts null, while the duration gets a presence flag. BackUpMessageCreator must read the
 * fields in the same order they are written.
 */
package com.garsaren.glow.common.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BackUpMessage(
    @SerializedName("mid")
    val mid: String? = null,
    @SerializedName("msg")
    val content: String? = null,
    @SerializedName("voice_uri")
    val voiceUri: String? = null,
    @SerializedName("voice_duration_ms")
    val voiceDurationMs: Long? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mid)
        dest.writeString(this.content)
        dest.writeString(this.voiceUri)
        // A duration of 3500 ms writes 1 then the long 3500, while null writes only 0, which the
        // creator reads back as null.
        this.voiceDurationMs?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: {
            dest.writeInt(0)
        }.invoke()
    }

    class BackUpMessageCreator : Parcelable.Creator<BackUpMessage> {
        override fun createFromParcel(parcel: Parcel): BackUpMessage {
            return BackUpMessage(
                mid = parcel.readString(),
                content = parcel.readString(),
                voiceUri = parcel.readString(),
                voiceDurationMs = if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<BackUpMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BackUpMessage> = BackUpMessageCreator()
    }
}
