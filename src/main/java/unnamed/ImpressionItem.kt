package unnamed

interface ImpressionItem {
    fun reset()
    fun setDismissible(dismissible: Boolean)
    fun getTag(): String
    fun isVisible(): Boolean
    fun setVisible(visible: Boolean)
    /**
     * Defaults to true unless an implementation overrides it.
     */
    fun isLoading(): Boolean = true
    fun isSelected(): Boolean
    fun getExtras(): Map<String, Any?>
}
