package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One entry of the remote "guide_configs" setting: whether the guide of [type] is offered and
 * from which count on. Every field has a default, so Gson can build it from a partial entry.
 *
 * @param type      which guide the entry is for ([GUIDE_TYPE_A] notification guide,
 *                  [GUIDE_TYPE_B] market guide)
 * @param enabled   false when the guide is never shown
 * @param threshold the guide is shown only once the counted value is above this
 */
data class GuideConfig(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("threshold")
    val threshold: Long = 0L
)
