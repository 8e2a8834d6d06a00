/*
 * Declares a control whose selected items, filter, style, settings, palette, tools and several
 * boolean flags are set through setters, with its current state readable. Callers can query
 * recording and enabled status.
 */
package unnamed

interface PrivacyControl {
    var selectedItems: Set<fa4>

    val state: qb4

    fun setFilter(filter: qb4)

    fun setStyle(style: cc4)

    fun setSettings(settings: ac4)

    fun setPalette(palette: rb4)

    fun setTools(tools: Set<ub4>)

    fun setCollapsed(collapsed: Boolean)

    fun setExpanded(expanded: Boolean)

    fun setMuted(muted: Boolean)

    fun setLocked(locked: Boolean)

    fun setVisible(visible: Boolean)

    fun setHighlighted(highlighted: Boolean)

    fun setCompact(compact: Boolean)

    fun setSyncEnabled(syncEnabled: Boolean)

    fun isRecording(): Boolean

    fun isEnabled(): Boolean

    object PrivacyDefaults {
        /**
         * Both helpers read only the control's state and return the result of b() or c() on it
         * unchanged.
         */
        fun isStateEditable(control: PrivacyControl): Boolean {
            return control.state.b()
        }

        fun isStateVisible(control: PrivacyControl): Boolean {
            return control.state.c()
        }
    }
}
