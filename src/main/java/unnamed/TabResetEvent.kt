package unnamed

/**
 * EventBus event asking the conversation side panel to show its first tab instead of the one
 * remembered for the conversation. Posted sticky, so a panel set up later still sees it; the panel
 * removes it once applied, so it takes effect only once.
 */
class TabResetEvent {
    override fun toString(): String = "TabResetEvent"
}
