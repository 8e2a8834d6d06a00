package unnamed

import com.google.gson.annotations.SerializedName

/**
 * @param id     标签 ID
 * @param name   标签名称
 * @param select 是否选中（JSON `select` 字段）
 */
data class HomeTabConfig(

    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("select")
    val select: Boolean = false,
)
