package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One portrait style offered for NPC looks (an entry of `style_list` from
 * `/npc/api/portrait_style`): the id sent back as `portrait_style` and its display name.
 */
data class PortraitStyleItem(
    @SerializedName("style_id")
    val styleId: Int = 0,
    @SerializedName("name")
    val name: String = "",
)
