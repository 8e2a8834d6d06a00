package unnamed

/**
 * item 类型与其 delegate、linker 的绑定
 * @property clazz Class<out T>
 * @property delegate ItemViewHolder<T, *>
 * @property linker IndexLinker<T>
 */
data class TypeBinding<T: Any?>(
    val clazz: Class<out T>,
    val delegate: com.drakeet.multitype.ItemViewDelegate<T, *>,
    val linker: com.drakeet.multitype.Linker<T>
) {
    /**
     * 生成调试文本
     */
    override fun toString(): String {
        // Replaces the data-class output only so the label reads Type instead of TypeBinding.
        return "Type(clazz=$clazz, delegate=$delegate, linker=$linker)"
    }
}
