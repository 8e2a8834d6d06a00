/*
 * Start and end RgbA gradient colors that Gson reads from color_start and color_end, each
 * defaulting to RgbA().
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.content.RgbA

data class NpcRecBackground(
    @SerializedName("color_start")
    val startColor: RgbA = RgbA(),
    @SerializedName("color_end")
    val endColor: RgbA = RgbA())
