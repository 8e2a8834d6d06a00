/*
 * Holds the title, content, privacy choice, optional cover and finish flag returned from memory
 * creation, and parcels them so they can travel in an intent or inside MemoryCreateParam.
 */
package com.garsaren.glow.business.conversation.ui.memory.create

import android.os.Parcel
import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Image

class MemoryCreateResult(
    val title: String,
    val content: String,
    val privateOption: Boolean,
    val cover: Image? = null,
    val finishPage: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads the fields back in this exact order; the ints 1 and 0 stand for true
     * and false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(if (privateOption) 1 else 0)
        parcel.writeParcelable(cover, flags)
        parcel.writeInt(if (finishPage) 1 else 0)
    }

    class MemoryCreateResultCreator : Parcelable.Creator<MemoryCreateResult> {

        override fun createFromParcel(_parcel: Parcel): MemoryCreateResult {
            return _parcel.run {
                // The !! throws if a null string is read; title and content are non-null types, so
                // writeToParcel never writes null for them.
                MemoryCreateResult(
                    readString()!!,
                    readString()!!,
                    readInt() != 0,
                    readParcelable(MemoryCreateResult::class.java.classLoader),
                    readInt() != 0
                )
            }
        }

        override fun newArray(_size: Int): Array<MemoryCreateResult?> {
            return arrayOfNulls(_size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemoryCreateResult> = MemoryCreateResultCreator()
    }
}
