package unnamed

interface ImpressionItem {
    fun reset()
    fun setDismissible(dismissible: Boolean)
    fun getTag(): String
    fun isVisible(): Boolean
    fun setVisible(visible: Boolean)
    /**
     * Defaults to false unless an implementation overrides it.
     */
    fun isLoading(): Boolean = false
    fun isSelected(): Boolean
    fun getExtras(): Map<String, Any?>
}
