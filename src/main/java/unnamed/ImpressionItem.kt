package unnamed

interface ImpressionItem {
    fun reset()
    fun setDismissible(dismissible: Boolean)
    fun getTag(): String
    var isVisible: Boolean
    /**
     * Defaults to true unless an implementation overrides the getter.
     */
    val isLoading: Boolean
        get() = true
    val isSelected: Boolean
    val extras: Map<String, Any?>
}
