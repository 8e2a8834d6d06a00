package unnamed

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * An NPC as a recommendation card shows it: name, avatar, a short description, one tag, and the
 * gradients of the card ([colors]) and of its tag ([tagColors]).
 */
data class NpcInfo3(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("tag")
    val tag: String = "",
    @SerializedName("colors")
    val colors: GradientColors = GradientColors(),
    @SerializedName("tag_colors")
    val tagColors: GradientColors = GradientColors(),
) {
    /** A two-stop gradient given as colour strings ("#RRGGBB" or "#AARRGGBB"). */
    data class GradientColors(
        @SerializedName("start_color")
        val startColor: String = "",
        @SerializedName("end_color")
        val endColor: String = "",
    ) {
        /** The start colour; a missing or unreadable string gives transparent. */
        val startColorValue: ColorValue get() = ColorValue.parse(startColor)

        /** The end colour; a missing or unreadable string gives transparent. */
        val endColorValue: ColorValue get() = ColorValue.parse(endColor)
    }

    /** A colour as an ARGB int. */
    data class ColorValue(val argb: Int) {
        companion object {
            /** Parses [text] with [Color.parseColor]; blank or invalid text gives transparent. */
            fun parse(text: String?): ColorValue =
                ColorValue(text?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it.trim()) }.getOrNull() } ?: Color.TRANSPARENT)
        }
    }
}
