/*
 * Stores a color as four float channels, which Gson reads from the keys red, green, blue and
 * alpha. The color can be packed into an ARGB int, or written to a Parcel as four floats in r, g,
 * b, a order.
 */
package com.garsaren.glow.common.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RgbA(
    @SerializedName("red") val r: Float = 1F,
    @SerializedName("green") val g: Float = 1F,
    @SerializedName("blue") val b: Float = 1F,
    @SerializedName("alpha") val a: Float = 1F,
) : Parcelable {
    /**
     * Scales each channel to 0..255, rounds it by adding 0.5 before truncation, and shifts it into
     * place. For example, r=1, g=0, b=0, a=1 gives 0xFFFF0000. Channels are assumed to lie in 0..1
     * so that each fits in one byte.
     */
    fun toArgb(): Int = ((a * 0xFF + 0.5F).toInt() shl 24) or
        ((r * 0xFF + 0.5F).toInt() shl 16) or
        ((g * 0xFF + 0.5F).toInt() shl 8) or
        (b * 0xFF + 0.5F).toInt()

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(r)
        dest.writeFloat(g)
        dest.writeFloat(b)
        dest.writeFloat(a)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RgbA> {
            override fun createFromParcel(parcel: Parcel): RgbA = RgbA(
                r = parcel.readFloat(),
                g = parcel.readFloat(),
                b = parcel.readFloat(),
                a = parcel.readFloat(),
            )

            override fun newArray(size: Int): Array<RgbA?> = arrayOfNulls(size)
        }
    }
}
