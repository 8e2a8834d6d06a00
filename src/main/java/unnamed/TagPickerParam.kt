package unnamed

import com.garsaren.glow.common.bean.user.PreferTagBean

/**
 * The newbie guide's tag choice step: the [tags] of the preference category [categoryId] (the
 * guide panel's id) to pick from.
 */
data class TagPickerParam(
    override val title: String,
    override val jumpBlockString: String? = null,
    val categoryId: Long = 0L,
    val tags: List<PreferTagBean> = emptyList(),
) : FunctionParam(title, jumpBlockString)
